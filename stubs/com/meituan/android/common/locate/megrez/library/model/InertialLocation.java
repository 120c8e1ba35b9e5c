// Stand-in for the inertial navigation module's location (a device sensor module, not rebuilt).
package com.meituan.android.common.locate.megrez.library.model;

public class InertialLocation {
    public double latitude;
    public double longtitude;
    public boolean isExceptionHappend;
    public int exceptionReason;

    public InertialLocation(double latitude, double longtitude) {
        this.latitude = latitude;
        this.longtitude = longtitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public boolean isExceptionHappend() {
        return isExceptionHappend;
    }

    public int getExceptionReason() {
        return exceptionReason;
    }
}
