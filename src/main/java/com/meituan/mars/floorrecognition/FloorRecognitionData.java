/*
 * Stores the building's known floors, each pairing a floor number with a recorded reading
 * ("accuracy") and a valid flag, in a set ordered by floor number. Lookups scan the set in order
 * and return -1000 as the "not found" value, which callers test with < -999.9.
 */
package com.meituan.mars.floorrecognition;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FloorRecognitionData {

    public Set<FloorInfo> floorInfos;

    public FloorRecognitionData() {
        // Compares floor numbers only, so iteration runs from lowest to highest floor, and adding
        // a FloorInfo whose floor is already present leaves the set unchanged.
        floorInfos = new TreeSet<FloorInfo>(new Comparator<FloorInfo>() {

            @Override
            public int compare(FloorInfo a, FloorInfo b) {
                int value = 0;
                if (a.getFloor() < b.getFloor()) {
                    value = -1;
                } else if (a.getFloor() != b.getFloor()) {
                    value = 1;
                }
                return value;
            }
        });
    }

    public double getHeightOfFloor(Integer floor) {
        for (FloorInfo floorInfo : floorInfos) {
            if (floorInfo.getFloor() == floor.intValue()) {
                return floorInfo.getAccuracy();
            }
        }
        return -1000;
    }

    public boolean updateFloorHeight(int floor, Double value) {
        for (FloorInfo floorInfo : floorInfos) {
            if (floorInfo.getFloor() == floor) {
                floorInfo.setAccuracy(value.doubleValue());
                return true;
            }
        }
        return false;
    }

    public Set<FloorInfo> getFloorInfos() {
        return floorInfos;
    }

    /**
     * Returns floor1's reading minus floor2's, e.g. 10.0 and 6.0 give 4.0; if either floor is
     * missing, or both arguments are the same floor (the map holds one key), it returns 1000.
     */
    public double getHeightDifference(int floor1, int floor2) {

        Map<Integer, Double> values = new HashMap<Integer, Double>(0);

        for (FloorInfo floorInfo : floorInfos) {
            if (floorInfo.getFloor() == floor1 || floorInfo.getFloor() == floor2) {
                values.put(floorInfo.getFloor(), floorInfo.getAccuracy());
            }
        }

        if (values.size() == 2) {
            return values.get(floor1) - values.get(floor2);
        }

        return 1000;
    }

    /**
     * Shifts every stored reading by the offset between the current window average and the current
     * floor's stored reading, e.g. stored 100.0 and average 103.0 add 3.0 to all floors; nothing
     * changes when the current floor is unknown.
     */
    public void alignFloors(NowFloorStatus nowFloorStatus) {
        if (this.floorInfos != null) {
            double value = getHeightOfFloor(nowFloorStatus.getCurrentFloor());
            if (value > -999.9) {
                double now = FloorUtils.calculateAverage(nowFloorStatus.getPressures());
                double db = now - value;
                for (FloorInfo floorInfo : this.floorInfos) {
                    floorInfo.setAccuracy(floorInfo.getAccuracy() + db);
                }
            }
        }
    }
}
