// Stand-in for the Tencent map SDK's EmergeAnimation: the marker emerges at its location.
package com.tencent.tencentmap.mapsdk.maps.model;

public class EmergeAnimation extends Animation {
    public final LatLng location;

    public EmergeAnimation(LatLng location) {
        this.location = location;
    }

    @Override
    void applyEnd(Marker marker) {
        marker.a(true);
    }
}
