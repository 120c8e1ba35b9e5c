// Stand-in for the Tencent map SDK's LatLng (a vendor map SDK, not rebuilt): a = latitude, b = longitude.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class LatLng {
    public final double a;
    public final double b;

    public LatLng(double latitude, double longitude) {
        this.a = latitude;
        this.b = longitude;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LatLng && ((LatLng) o).a == a && ((LatLng) o).b == b;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(a).hashCode() * 31 + Double.valueOf(b).hashCode();
    }
}
