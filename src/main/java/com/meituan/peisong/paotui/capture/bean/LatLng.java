package com.meituan.peisong.paotui.capture.bean;

import java.io.Serializable;

/** A point that a platform gives for an order's customer, in degrees. */
public class LatLng implements Serializable {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
