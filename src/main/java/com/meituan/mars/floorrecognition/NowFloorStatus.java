/*
 * Holds the mutable state of one tracking session: the recognized floor (starting at 1), the last
 * movement direction, the sliding window of readings with their timestamps (seconds) kept in
 * parallel lists, the recent slopes and the readings recorded while stable. The lists are handed
 * out directly and changed in place by their callers.
 */
package com.meituan.mars.floorrecognition;

import java.util.ArrayList;
import java.util.List;

public class NowFloorStatus {

    /**
     * Recognized floor
     */
    public int currentFloor = 1;
    /**
     * Direction of movement
     */
    public int direction = 0;
    /**
     * Number of readings in the sliding window
     */
    public int windowSize = 6;
    /**
     * Barometric Pressure
     */
    public List<Double> pressures;
    /**
     * time
     */
    public List<Double> timestamps;
    /**
     * Recent slopes
     */
    public List<Double> trends;
    /**
     * Barometric data history
     */
    public List<Double> history;

    public NowFloorStatus() {
        super();
        this.pressures = new ArrayList<Double>();
        this.timestamps = new ArrayList<Double>();
        this.trends = new ArrayList<Double>();
        this.history = new ArrayList<Double>();
    }


    /**
     * Replaces the list instead of clearing it, so a list obtained earlier from getHistory keeps
     * its old contents.
     */
    public void resetHistory() {
        history = new ArrayList<Double>();
    }

    public void setCurrentFloor(int currentFloor) {
        this.currentFloor = currentFloor;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Integer getCurrentFloor() {
        return currentFloor;
    }

    public Integer getDirection() {
        return direction;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public List<Double> getPressures() {
        return pressures;
    }

    public List<Double> getTimestamps() {
        return timestamps;
    }

    public List<Double> getTrends() {
        return trends;
    }

    public List<Double> getHistory() {
        return history;
    }

}
