// Stand-in for the Tencent map SDK's Polyline: plain state copied from its options; remove takes it
// off the map's list.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Object> owner;
    public final PolylineOptions options;
    public List<LatLng> points;
    public float width;
    public int color;
    public int zIndex;
    public boolean visible;
    public boolean aboveMarkers;
    public boolean removed;

    public Polyline(PolylineOptions options, List<Object> owner) {
        this.owner = owner;
        this.options = options;
        points = new ArrayList<>(options.points);
        width = options.width;
        color = options.color;
        zIndex = options.zIndex;
        visible = options.visible;
    }

    /**
     * Removing the polyline only sets the flag and drops it from the owner list, since nothing is
     * drawn in this stub, while the SDK takes it off the shown map.
     */
    public void a() {
        removed = true;
        owner.remove(this);
    }

    public void a(List<LatLng> points) {
        this.points = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
    }

    public void a(int index, LatLng point) {
        points.set(index, point);
    }

    public void a(float width) {
        this.width = width;
    }

    public void a(int color) {
        this.color = color;
    }

    public void b(int zIndex) {
        this.zIndex = zIndex;
    }

    public void a(boolean visible) {
        this.visible = visible;
    }

    public void b(boolean aboveMarkers) {
        this.aboveMarkers = aboveMarkers;
    }
}
