// Stand-in for the Tencent map SDK's Polygon: plain state; remove takes it off the map's list.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Object> owner;
    public List<LatLng> points;
    public float strokeWidth;
    public int strokeColor;
    public int fillColor;
    public int zIndex;
    public boolean visible;
    public boolean removed;

    public Polygon(PolygonOptions options, List<Object> owner) {
        this.owner = owner;
        points = new ArrayList<>(options.points);
        strokeWidth = options.strokeWidth;
        strokeColor = options.strokeColor;
        fillColor = options.fillColor;
        zIndex = options.zIndex;
        visible = options.visible;
    }

    /**
     * Removing the polygon only sets the flag and drops it from the owner list, since nothing is
     * drawn in this stub, while the SDK takes it off the shown map.
     */
    public void a() {
        removed = true;
        owner.remove(this);
    }

    public void a(List<LatLng> points) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
    }

    public void a(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void a(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void b(int fillColor) {
        this.fillColor = fillColor;
    }

    public void c(int zIndex) {
        this.zIndex = zIndex;
    }
}
