// Stand-in for the Tencent map SDK's Circle: plain state; remove takes it off the map's list.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public final class Circle {
    private final List<Object> owner;
    public LatLng center;
    public double radius;
    public float strokeWidth;
    public int strokeColor;
    public int fillColor;
    public int zIndex;
    public boolean visible;
    public boolean removed;

    public Circle(CircleOptions options, List<Object> owner) {
        this.owner = owner;
        center = options.center;
        radius = options.radius;
        strokeWidth = options.strokeWidth;
        strokeColor = options.strokeColor;
        fillColor = options.fillColor;
        zIndex = options.zIndex;
        visible = options.visible;
    }

    /**
     * Removing the circle only sets the flag and drops it from the owner list, since nothing is
     * drawn in this stub, while the SDK takes it off the shown map.
     */
    public void a() {
        removed = true;
        owner.remove(this);
    }

    public void a(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double b() {
        return radius;
    }

    public void a(int fillColor) {
        this.fillColor = fillColor;
    }

    public void a(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void b(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void c(int zIndex) {
        this.zIndex = zIndex;
    }

    public void a(boolean visible) {
        this.visible = visible;
    }
}
