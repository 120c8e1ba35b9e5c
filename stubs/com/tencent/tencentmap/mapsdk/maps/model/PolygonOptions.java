// Stand-in for the Tencent map SDK's PolygonOptions: each obfuscated setter stores one value.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    public List<LatLng> points = new ArrayList<>();
    public float strokeWidth;
    public int strokeColor;
    public int fillColor;
    public int zIndex;
    public boolean visible = true;

    public PolygonOptions b(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolygonOptions a(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public PolygonOptions a(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public PolygonOptions b(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions c(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolygonOptions a(boolean visible) {
        this.visible = visible;
        return this;
    }
}
