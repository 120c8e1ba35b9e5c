/*
 * Keeps one lazily created shared object that holds the current floor and direction in a
 * NowFloorStatus and passes timestamped samples to a FloorRecognitionAlgorithm. Callers take it
 * from getInstance, set the floor and direction, set mode 1 and started true, then feed
 * collectSample; getNowFloor and getNowFloorStatus read the status back. reset drops the shared
 * object, so the next getInstance builds a fresh one.
 */
package com.meituan.mars.floorrecognition;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FloorRecognition {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked creation in getInstance never hands another thread a
     * reference before construction finishes.
     */
    public static volatile FloorRecognition instance;
    public FloorRecognitionAlgorithm algorithm;
    public FloorRecognitionData data;
    public int mode;
    public NowFloorStatus status;
    public boolean started;

    public FloorRecognition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8abdbf0564b4908aa0ecd21864a9efc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8abdbf0564b4908aa0ecd21864a9efc9");
            return;
        }
        // data is left null and mode at 0 here; collectSample creates data on the first accepted
        // sample.
        this.started = false;
        this.status = new NowFloorStatus();
        this.algorithm = new FloorRecognitionAlgorithm();
    }

    public static FloorRecognition getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5a9a5fca5bb6f86fe89a7b0fa27d1b2b", 4611686018427387904L)) {
            return (FloorRecognition) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5a9a5fca5bb6f86fe89a7b0fa27d1b2b");
        }
        if (instance == null) {
            synchronized (FloorRecognition.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building an object.
                if (instance == null) {
                    instance = new FloorRecognition();
                }
            }
        }
        return instance;
    }

    public FloorRecognition setNowFloor(int floor) {
        Object[] objArr = {new Integer(floor)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f096b6a7c9efc916b6e3d73c3908b60", 4611686018427387904L)) {
            return (FloorRecognition) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f096b6a7c9efc916b6e3d73c3908b60");
        }
        // Writes to the shared instance's status rather than to this object and returns it for
        // chaining; getInstance must have run since the last reset, or instance is null here.
        instance.status.setCurrentFloor(floor);
        return instance;
    }

    public FloorRecognition setNowFloorStatus(int direction) {
        Object[] objArr = {new Integer(direction)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "001c9d3c06cf7a09d55fcb73a4c8dfae", 4611686018427387904L)) {
            return (FloorRecognition) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "001c9d3c06cf7a09d55fcb73a4c8dfae");
        }
        instance.status.setDirection(direction);
        return instance;
    }

    /**
     * Samples are used only in mode 1 while started. Any other state discards the shared instance.
     * Values at or below -999.9, and timestamp of 100 or less, are skipped without a reset.
     */
    public void collectSample(double filtered, long timestamp) {
        Object[] objArr = {new Double(filtered), new Long(timestamp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "04d25488d28c7892e864b641468f2e5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "04d25488d28c7892e864b641468f2e5b");
        } else if (this.mode != 1 || !this.started) {
            reset();
        } else if (!(filtered <= -999.9d) && timestamp > 100) {
            FloorRecognition current = getInstance();
            // data lives on the shared object between samples and is discarded together with it by
            // reset.
            if (current.data == null) {
                current.data = new FloorRecognitionData();
            }
            current.algorithm.processSample(current.status, filtered, timestamp, current.data);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public int getNowFloor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1a53564509e1bc8823f2de9428674032", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1a53564509e1bc8823f2de9428674032")).intValue();
        }
        // Reads the shared instance, so the same precondition as setNowFloor holds. For example a
        // stored 0 is reported as -1 and a stored -2 as -3, while 5 stays 5.
        int currentFloor = instance.status.getCurrentFloor();
        // floors at or below zero are shifted down by one
        return currentFloor <= 0 ? currentFloor - 1 : currentFloor;
    }

    public int getNowFloorStatus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "477a81f39720332a6e1208e874c6adab", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "477a81f39720332a6e1208e874c6adab")).intValue();
        }
        // Returns the direction held in the shared status, for example the value last passed to
        // setNowFloorStatus.
        return instance.status.getDirection();
    }

    public void reset() {
        // Clears only the static reference; objects already handed out keep their state, while the
        // next getInstance call builds a new one whose mode and started must be set again before
        // collectSample accepts samples.
        instance = null;
    }
}
