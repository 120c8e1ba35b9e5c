// Stand-in for the Tencent map SDK's TranslateAnimation: moves the marker to its destination.
package com.tencent.tencentmap.mapsdk.maps.model;

public class TranslateAnimation extends Animation {
    public final LatLng destination;

    public TranslateAnimation(LatLng destination) {
        this.destination = destination;
    }

    @Override
    void applyEnd(Marker marker) {
        marker.a(destination);
    }
}
