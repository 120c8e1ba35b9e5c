// Stand-in for the Tencent map SDK's PolylineOptions: each obfuscated setter stores one value.
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
    public enum ColorType {
        LINE_COLOR_NONE, LINE_COLOR_ARGB, LINE_COLOR_TEXTURE
    }

    public ColorType colorType = ColorType.LINE_COLOR_NONE;
    public int lineType;
    public int level;
    public int color;
    public int[] colors;
    public int[] colorIndexes;
    public int[] borderColors;
    public float borderWidth;
    public boolean arrow;
    public BitmapDescriptor texture;
    public String textureAsset;
    public int arrowSpacing;
    public List<LatLng> points = new ArrayList<>();
    public float width;
    public int zIndex;
    public boolean visible = true;
    public float alpha = 1f;

    public PolylineOptions a(ColorType colorType) {
        this.colorType = colorType;
        return this;
    }

    public PolylineOptions d(int lineType) {
        this.lineType = lineType;
        return this;
    }

    public PolylineOptions c(int level) {
        this.level = level;
        return this;
    }

    public PolylineOptions a(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions a(int[] colors, int[] indexes) {
        this.colors = colors;
        this.colorIndexes = indexes;
        return this;
    }

    public PolylineOptions a(int[] borderColors) {
        this.borderColors = borderColors;
        return this;
    }

    public PolylineOptions b(float borderWidth) {
        this.borderWidth = borderWidth;
        return this;
    }

    public PolylineOptions b(boolean arrow) {
        this.arrow = arrow;
        return this;
    }

    public PolylineOptions b(BitmapDescriptor texture) {
        this.texture = texture;
        return this;
    }

    public PolylineOptions a(BitmapDescriptor texture) {
        this.texture = texture;
        return this;
    }

    public PolylineOptions a(String textureAsset) {
        this.textureAsset = textureAsset;
        return this;
    }

    public PolylineOptions e(int arrowSpacing) {
        this.arrowSpacing = arrowSpacing;
        return this;
    }

    public PolylineOptions a(LatLng... points) {
        this.points = new ArrayList<>(Arrays.asList(points));
        return this;
    }

    public PolylineOptions a(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions b(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public PolylineOptions a(boolean visible) {
        this.visible = visible;
        return this;
    }

    public PolylineOptions c(float alpha) {
        this.alpha = alpha;
        return this;
    }
}
