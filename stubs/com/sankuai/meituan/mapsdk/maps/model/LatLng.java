// Stand-in for the map SDK's LatLng (a vendor map SDK, not rebuilt): a point in degrees.
package com.sankuai.meituan.mapsdk.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
