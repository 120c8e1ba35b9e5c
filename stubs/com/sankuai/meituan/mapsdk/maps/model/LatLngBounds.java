// Stand-in for the map SDK's LatLngBounds (a vendor map SDK, not rebuilt): two corners.
package com.sankuai.meituan.mapsdk.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
