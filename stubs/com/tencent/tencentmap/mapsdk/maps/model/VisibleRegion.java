// Stand-in for the Tencent map SDK's VisibleRegion: e = the bounds on screen.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class VisibleRegion {
    public final LatLngBounds e;

    public VisibleRegion(LatLngBounds bounds) {
        this.e = bounds;
    }
}
