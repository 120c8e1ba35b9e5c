/* Stand-in for the 2D map SDK's coordinate (a map provider's SDK is not rebuilt here). */
package com.amap.api.maps2d.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
