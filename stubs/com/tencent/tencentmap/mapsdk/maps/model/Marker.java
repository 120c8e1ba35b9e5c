// Stand-in for the Tencent map SDK's Marker: plain state copied from its options; remove takes it
// off the map's list.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public final class Marker {
    private final List<Object> owner;
    public LatLng position;
    public BitmapDescriptor icon;
    public float anchorU;
    public float anchorV;
    public String title;
    public String snippet;
    public boolean draggable;
    public boolean visible;
    public int zIndex;
    public float rotation;
    public float alpha = 1f;
    public float scaleX = 1f;
    public float scaleY = 1f;
    public boolean clickable = true;
    public boolean infoWindowShown;
    public boolean removed;
    private Animation animation;

    public Marker(MarkerOptions options, List<Object> owner) {
        this.owner = owner;
        // infoWindowEnable, fastLoad and flat are not taken from the options, whereas the SDK's
        // marker honours them.
        position = options.position;
        icon = options.icon;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        title = options.title;
        snippet = options.snippet;
        draggable = options.draggable;
        visible = options.visible;
        zIndex = options.zIndex;
        rotation = options.rotation;
    }

    /** Removes the marker from the map. */
    public void a() {
        removed = true;
        owner.remove(this);
    }

    public LatLng d() {
        return position;
    }

    public void a(LatLng position) {
        this.position = position;
    }

    public void a(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void a(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    /** Prepares the info window before it is shown. */
    public void h() {
    }

    public void i() {
        infoWindowShown = true;
    }

    public void j() {
        infoWindowShown = false;
    }

    public void a(float rotation) {
        this.rotation = rotation;
    }

    public void a(Animation animation) {
        this.animation = animation;
    }

    /** Starts the animation set by a(Animation). */
    public void l() {
        // The animation reaches its end, with both listener calls, before this returns. The SDK
        // plays it over its duration.
        if (animation != null) {
            animation.run(this);
        }
    }

    public void setZIndex(float zIndex) {
        this.zIndex = (int) zIndex;
    }

    public void b(float alpha) {
        this.alpha = alpha;
    }

    public void c(boolean clickable) {
        this.clickable = clickable;
    }

    public void a(boolean visible) {
        this.visible = visible;
    }
}
