// Stand-in for the Tencent map SDK's MarkerOptions: each obfuscated setter stores one value.
package com.tencent.tencentmap.mapsdk.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f;
    public float anchorV = 1f;
    public String title;
    public String snippet;
    public boolean draggable;
    public boolean visible = true;
    public int zIndex;
    public boolean infoWindowEnable = true;
    public float rotation;
    public boolean fastLoad;
    public boolean flat;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions a(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions a(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions b(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions b(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions c(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions c(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions a(boolean infoWindowEnable) {
        this.infoWindowEnable = infoWindowEnable;
        return this;
    }

    public MarkerOptions a(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions d(boolean fastLoad) {
        this.fastLoad = fastLoad;
        return this;
    }

    public MarkerOptions e(boolean flat) {
        this.flat = flat;
        return this;
    }
}
