// Stand-in for the Tencent map SDK's CameraPosition: a = target, b = zoom, c = tilt, d = bearing.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class CameraPosition {
    public final LatLng a;
    public final float b;
    public final float c;
    public final float d;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.a = target;
        this.b = zoom;
        this.c = tilt;
        this.d = bearing;
    }
}
