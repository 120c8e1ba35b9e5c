// Stand-in for the Tencent map SDK's LatLngBounds: a = northeast, b = southwest.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class LatLngBounds {
    public final LatLng a;
    public final LatLng b;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.b = southwest;
        this.a = northeast;
    }
}
