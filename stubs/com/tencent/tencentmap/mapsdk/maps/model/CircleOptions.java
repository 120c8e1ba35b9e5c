// Stand-in for the Tencent map SDK's CircleOptions: each obfuscated setter stores one value.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class CircleOptions {
    public LatLng center;
    public double radius;
    public float strokeWidth;
    public int strokeColor;
    public int fillColor;
    public int zIndex;
    public boolean visible = true;

    public CircleOptions a(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions a(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions a(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public CircleOptions a(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions b(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions c(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public CircleOptions a(boolean visible) {
        this.visible = visible;
        return this;
    }
}
