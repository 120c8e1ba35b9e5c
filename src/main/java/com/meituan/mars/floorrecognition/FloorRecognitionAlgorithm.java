package com.meituan.mars.floorrecognition;

import java.util.Iterator;
import java.util.List;

/**
 * Algorithm
 * <p/>
 * 1. Readings are collected in a sliding window and a slope is fitted over the window.
 * 2. The last slopes are averaged to tell whether the user is moving up, down or staying.
 * 3. When the movement stops, the difference to the readings recorded before it gives the floor change.
 * 4. Known floors of the structure are matched, added or merged to correct the result.
 */
public class FloorRecognitionAlgorithm {

    /**
     * Whether the structure has already been aligned to the current reading
     */
    public boolean reported;

    public FloorRecognitionAlgorithm() {
        reported = false;
    }

    /**
     * 1. Judging whether the trend is rising or falling
     * 2. When the movement stops, the floor is resolved against the structure.
     * 3. While staying, the readings are recorded as history.
     *
     * @param nowFloorStatus Current status, historical status
     * @param filtered 当前数据
     * @param timestamp 时间戳 (ms)
     * @param structure Building structure
     */
    public void processSample(NowFloorStatus nowFloorStatus, double filtered, long timestamp, FloorRecognitionData structure) {

        // tmp variable
        List<Double> pressures = nowFloorStatus.getPressures();
        List<Double> timestamps = nowFloorStatus.getTimestamps();
        List<Double> trends = nowFloorStatus.getTrends();

        // A sample at least 5 seconds older than the last one resets the current floor to unknown (-1000)
        if (timestamps != null && timestamps.size() > 0 && (timestamps.get
                (timestamps.size() - 1) * 1000 - timestamp * 1.0) >= 5000) {
            nowFloorStatus.setCurrentFloor(-1000);
            // Return before the sample is stored, so the window, slopes and history stay
            // unchanged.
            return;
        }

        // Add filtered data
        pressures.add(filtered);
        // Timestamps are kept in seconds, so the fitted slope is per second; the staleness check
        // above multiplies back by 1000.
        timestamps.add(timestamp / 1000.0);

        // The movement trend is not determined before the fill is complete.
        int currentDirection = 0;

        // Window Size
        int chuangkouSize = nowFloorStatus.getWindowSize();

        // Window is full
        if (pressures.size() >= chuangkouSize) {
            // Remove the first one because the logic at the bottom always keeps the length to windowSize - 1
            pressures.remove(0);
            // Both lists shrink together so each reading stays paired with its time. With the
            // default window of 6 the fit uses 5 readings.
            timestamps.remove(0);

            // Fitting slope
            double slope = FloorUtils.calculateSlope(timestamps, pressures);

            // Keep the last five slopes
            if (trends.size() >= 5) {
                trends.remove(0);
            }
            trends.add(slope);

            // Average of the recent slopes (-1 down, 0 stable, 1 up)
            double trend = FloorUtils.calculateAverage(trends);

            // Averages strictly between -0.1 and 0.1 leave the direction at 0, which counts as
            // stable.
            if (trend >= 0.1) {
                currentDirection = 1;
            } else if (trend <= -0.1) {
                currentDirection = -1;
            }

            // Window average minus the average of the readings recorded while stable before the
            // movement. It is computed on every full window but used only when a movement ends.
            double heightDiff = FloorUtils.calculateAverage(nowFloorStatus.getPressures()) - FloorUtils.calculateAverage(nowFloorStatus.getHistory());

            // The movement just stopped: resolve the floor reached
            if (shouldRecordFloorChange(currentDirection, nowFloorStatus, heightDiff)) {
                // A known floor within 2.25 of the window average wins; otherwise a floor is
                // derived from heightDiff.
                handleFloorChange(heightDiff, structure, nowFloorStatus);
                // Start a new history
                nowFloorStatus.resetHistory();
            }

            // The movement just started: record the current floor if it is unknown, otherwise align the structure once
            if (nowFloorStatus.getDirection() == 0 && currentDirection != 0) {
                // -1000 is the no-entry value of getHeightOfFloor. The starting floor is stored as
                // reliable, when it is known, so later floors can be derived from it.
                if (structure.getHeightOfFloor(nowFloorStatus.getCurrentFloor()) < -999.9) {
                    if (nowFloorStatus.getCurrentFloor() != -1000) {
                        FloorInfo floorInfo = new FloorInfo(nowFloorStatus.getCurrentFloor(),
                                FloorUtils.calculateAverage(nowFloorStatus.getPressures()), true);
                        structure.getFloorInfos().add(floorInfo);
                    }
                } else {
                    if (!reported) {
                        reported = true;
                        // Shifts every stored floor so the current one matches the present
                        // readings.
                        structure.alignFloors(nowFloorStatus);
                    }
                }
            }
            // Updated only after both transition checks, because they compare the old direction
            // with the new one.
            nowFloorStatus.setDirection(currentDirection);
        }

        // After the noise reduction process is completed, if the state of the elevator does not change, and the stable state is judged, the recording is continued.
        if (currentDirection == 0 && nowFloorStatus.getDirection() == currentDirection) {
            if (nowFloorStatus.getHistory().size() >= 100) {
                nowFloorStatus.getHistory().remove(0);
            }
            nowFloorStatus.getHistory().add(filtered);
        }
    }

    /**
     * True only on the sample where movement turns stable and the window average differs from
     * history by at least 3. Smaller changes record no floor change and keep the old history.
     */
    private boolean shouldRecordFloorChange(int currentDirection, NowFloorStatus floorStatus,
                                            double heightDiff) {
        if (currentDirection != 0) {
            return false;
        }
        if (floorStatus.getDirection() == currentDirection) {
            return false;
        }
        return Math.abs(heightDiff) >= 3;
    }

    private void handleFloorChange(double heightDiff, FloorRecognitionData structure, NowFloorStatus floorStatus) {
        boolean onFloor = matchKnownFloor(structure, floorStatus);
        if (!onFloor) {
            addNewFloor(structure, floorStatus, heightDiff);
        }
    }

    /**
     * Picks the stored floor whose value is nearest the window average. Ties go to the lowest
     * floor, since the set is walked in floor order. An empty structure never matches.
     */
    private boolean matchKnownFloor(FloorRecognitionData structure, NowFloorStatus nowFloorStatus) {
        double closest = 1000;
        int newfloor = 1000;
        for (FloorInfo floorInfo : structure.getFloorInfos()) {
            double val = FloorUtils.calculateAverage(nowFloorStatus.getPressures()) - floorInfo.getAccuracy();
            if (Math.abs(val) < Math.abs(closest)) {
                closest = val;
                newfloor = floorInfo.getFloor();
            }
        }

        if (Math.abs(closest) < 2.25) {
            nowFloorStatus.setCurrentFloor(newfloor);
            structure.updateFloorHeight(newfloor, structure.getHeightOfFloor(newfloor) + closest *  0.1);
            return true;
        }
        return false;
    }

    /**
     * Floor height comes from the consecutive pair (n-1, n) whose upper floor is closest to the
     * present reading. Without such a pair, minheight stays 1000 and 4 per floor is assumed.
     */
    private void addNewFloor(FloorRecognitionData structure, NowFloorStatus nowFloorStatus, double heightDiff) {
        int nowfloor = nowFloorStatus.getCurrentFloor();

        double minheight = 1000;
        double heightDiffOfFloor = -1000;
        int last = -1000;

        for (FloorInfo floorInfo : structure.getFloorInfos()) {
            // Only compare floors directly above a previous known floor
            if (last > -1000 && floorInfo.getFloor() - last == 1) {
                double p = FloorUtils.calculateAverage(nowFloorStatus.getPressures());
                double val = Math.abs(floorInfo.getAccuracy() - p);
                double val2 = Math.abs(floorInfo.getAccuracy() - p);
                if (!(val > val2)) {
                    val2 = val;
                }
                if (Math.abs(val2) < minheight) {
                    minheight = Math.abs(val2);
                    heightDiffOfFloor = Math.abs(structure.getHeightDifference(last, floorInfo.getFloor()));
                }
            }
            last = floorInfo.getFloor();
        }

        // A match here sets the current floor itself, so nothing else is added.
        if (mergeNearbyFloors(structure, nowFloorStatus, heightDiffOfFloor)) {
            return;
        }

        // A pair of adjacent known floors gives the floor height
        if (minheight < 999) {
            // For example, heightDiff 8.4 with 4.2 between the adjacent floors moves 2 floors from
            // the current one.
            int newfloor = (int) Math.round(heightDiff / heightDiffOfFloor) + nowfloor;
            double pressure = FloorUtils.calculateAverage(nowFloorStatus.getPressures());
            double maxBelow = -1000;
            double minAbove = 1000;
            for (FloorInfo floorInfo : structure.getFloorInfos()) {
                double floorHeight = floorInfo.getAccuracy();
                double diff = floorHeight - pressure;
                if (diff >= 0 && diff < minAbove) {
                    minAbove = diff;
                }
                if (diff < 0 && diff > maxBelow) {
                    maxBelow = diff;
                }
            }

            // Added only if no stored floor lies within 3 above or below; a side with no floor
            // counts as far away. Otherwise the floor becomes unknown (-1000).
            if ( Math.abs(maxBelow) > 3 && Math.abs(minAbove) > 3) {
                nowFloorStatus.setCurrentFloor(newfloor);
                structure.getFloorInfos()
                        .add(new FloorInfo(newfloor, FloorUtils.calculateAverage
                                (nowFloorStatus.getPressures()), false));
            } else {
                nowFloorStatus.setCurrentFloor(-1000);
            }
        } else {
            // For example, heightDiff -9 gives round(-2.25) = -2 floors.
            int newfloor = nowfloor + (int) Math.round(heightDiff / 4.0);
            nowFloorStatus.setCurrentFloor(newfloor);

            // The set ignores a second entry for the same floor, so add only when it is missing.
            if (structure.getHeightOfFloor(newfloor) < -999.9) {
                structure.getFloorInfos()
                        .add(new FloorInfo(newfloor, FloorUtils.calculateAverage
                                (nowFloorStatus.getPressures()), false));
            }
        }
    }

    /**
     * Returns true when some stored floor lies within the search radius; the current floor is then
     * set from it. Radius examples: 4.2 gives 6.3; 3 gives 4.5, raised to 6; the -1000 no-pair
     * value gives 6.
     */
    private boolean mergeNearbyFloors(FloorRecognitionData structure, NowFloorStatus nowFloorStatus, double currentFloorHeight) {
        // Search radius: 1.5 times the height difference of adjacent floors, at least 6
        boolean value = false;
        boolean merging = false;

        double fudge;
        if (currentFloorHeight > -999.9) {
            fudge = currentFloorHeight * 1.5;
        } else {
            fudge = 6.0;
        }

        if (fudge <= 6.0) {
            fudge = 6.0;
        }

        // Look for a known floor close to the current reading
        for (FloorInfo floorInfo : structure.getFloorInfos()) {
            // The first floor in ascending order within the radius is used, not the nearest.
            double accuracy = floorInfo.getAccuracy();
            double current = FloorUtils.calculateAverage(nowFloorStatus.getPressures());
            double closestHeight = accuracy - current;
            // Check if there is a floor that is similar to now
            if (Math.abs(closestHeight) < fudge) {
                // The current floor is one step from the known floor, towards the reading
                int currentfloor = floorInfo.getFloor() - (int) Math.signum(closestHeight);

                // With a difference of exactly 0, signum is 0 and currentfloor is the known floor
                // itself, which already has an entry.
                if (structure.getHeightOfFloor(currentfloor) < -999.9) {

                    // Take over the reliability of the known floor
                    if (floorInfo.isValid()) {
                        structure.getFloorInfos().add(new FloorInfo(currentfloor, current, true));
                        merging = true;
                    } else {
                        structure.getFloorInfos().add(new FloorInfo(currentfloor, current, false));
                        // Only a new reliable entry starts the merge pass below.
                        merging = false;
                    }
                }

                // This floor might actually already exist, because we're only checking against the height difference
                nowFloorStatus.setCurrentFloor(currentfloor);
                value = true;
                break;
            }
        }

        // Walks neighbouring pairs in floor order. Every change breaks out and restarts from the
        // lowest floor, because entries were removed or renumbered. The loop ends after a pass
        // with no change.
        while (merging) {
            merging = false;

            // Previous floor in the structure
            FloorInfo floorInfo = null;

            Iterator<FloorInfo> iterator = structure.getFloorInfos().iterator();
            while (iterator.hasNext()) {
                FloorInfo floorInfo2 = iterator.next();
                // We found a non-reliable floor and merged it into a known reliable floor
                if (floorInfo != null && floorInfo2.isValid()) {
                    if (!floorInfo.isValid()) {
                        double closestHeight = floorInfo.getAccuracy() - floorInfo2.getAccuracy();
                        if (Math.abs(closestHeight) < 2.25) {
                            // iterator.remove drops floorInfo2, the later entry. The earlier one
                            // takes its floor number and the mean of both values, and becomes
                            // reliable.
                            iterator.remove();
                            floorInfo.setFloor(floorInfo2.getFloor());
                            floorInfo.setAccuracy((floorInfo2.getAccuracy() / 2.0)
                                    + (floorInfo.getAccuracy() / 2.0));
                            floorInfo.setValid(true);
                            merging = true;
                            break;
                        } else if (Math.abs(closestHeight) < fudge) {
                            int currentfloor = floorInfo.getFloor() - floorInfo2.getFloor();
                            if (Math.abs(currentfloor) != 1) {
                                // The unreliable earlier entry moves to the floor just below the
                                // reliable one and is marked reliable.
                                floorInfo.setFloor(floorInfo2.getFloor() + (int) Math.signum(currentfloor));
                                floorInfo.setValid(true);
                                merging = true;
                                break;
                            }
                        }
                    }
                }
                // A reliable floor followed by a non-reliable one
                if (floorInfo != null && !floorInfo2.isValid() && floorInfo.isValid()) {
                    double closestHeight = floorInfo.getAccuracy() - floorInfo2.getAccuracy();
                    if (Math.abs(closestHeight) < 2.25) {
                        // Here the earlier entry is reliable; the later one is removed, and its
                        // floor number and the mean value go to the earlier one.
                        iterator.remove();
                        floorInfo.setFloor(floorInfo2.getFloor());
                        floorInfo.setAccuracy((floorInfo2.getAccuracy() / 2.0)
                                + (floorInfo.getAccuracy() / 2.0));
                        merging = true;
                        break;
                    } else if (Math.abs(closestHeight) < fudge) {
                        int currentfloor = floorInfo.getFloor() - floorInfo2.getFloor();
                        if (Math.abs(currentfloor) != 1) {
                            // The unreliable later entry moves to the floor just above the
                            // reliable one and is marked reliable.
                            floorInfo2.setFloor(floorInfo.getFloor() - (int) Math.signum(currentfloor));
                            floorInfo2.setValid(true);
                            merging = true;
                            break;
                        }
                    }
                }
                floorInfo = floorInfo2;
            }
        }
        return value;
    }
}
