/*
 * Collects the vertices and style of a map polygon: a growing list of LatLng points, plus stroke
 * colour and width, fill colour, an integer z-index and visibility. Points only accumulate,
 * through addPoints. getPoints exposes the live list, so the drawing code and anyone holding that
 * list see the same data. The constructor, addPoints and toString each check for a PatchProxy
 * redirect first.
 */
package com.meituan.qcs.android.map.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions {
    public static ChangeQuickRedirect quickRedirect;

    private int fillColor;
    private int strokeColor;
    private int zIndex;
    private float strokeWidth;
    /**
     * Created once in the constructor and never replaced in this class, so the list returned by
     * getPoints is always the one that addPoints appends to.
     */
    private List<LatLng> points;
    private boolean visible;

    public PolygonOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5fc654f42c61837aef2e4cb9dec18719", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5fc654f42c61837aef2e4cb9dec18719");
            return;
        }
        this.strokeColor = -7829368;
        this.fillColor = -16711936;
        this.points = new ArrayList();
        // The stroke width default of 10 and the colours are stored as plain values. No setter
        // here validates them.
        this.strokeWidth = 10.0f;
        this.visible = true;
        this.zIndex = 0;
    }

    public PolygonOptions addPoints(Iterable<LatLng> iterable) {
        Object[] objArr = {iterable};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7a2a2aefe746322fcc81af89c707a2e7", 4611686018427387904L)) {
            return (PolygonOptions) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7a2a2aefe746322fcc81af89c707a2e7");
        } else if (iterable == null) {
            return this;
        } else {
            // Elements go into a temporary list first, so if iteration throws partway through, the
            // stored points are left untouched. Null elements and duplicates are kept: for
            // example, [A, B, A] adds three points in that order.
            ArrayList arrayList = new ArrayList();
            for (LatLng latLng : iterable) {
                arrayList.add(latLng);
            }
            this.points.addAll(arrayList);
            return this;
        }
    }

    /**
     * Returns the internal list itself, not a copy, so edits made through it change what this
     * object describes.
     */
    public List<LatLng> getPoints() {
        return this.points;
    }

    public PolygonOptions setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public PolygonOptions setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public PolygonOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public PolygonOptions setZIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public int getZIndex() {
        return this.zIndex;
    }

    public PolygonOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3c0aec40772420a4f6403bc7f7e8ea49", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3c0aec40772420a4f6403bc7f7e8ea49");
        }
        // The points print through the list's own toString, which formats each LatLng with its
        // toString.
        StringBuilder sb = new StringBuilder("PolygonOptions[");
        sb.append("points:");
        sb.append(this.points);
        sb.append(",strokeColor:");
        sb.append(this.strokeColor);
        sb.append(",fillColor:");
        sb.append(this.fillColor);
        sb.append(",strokeWidth:");
        sb.append(this.strokeWidth);
        sb.append(",isVisible:");
        sb.append(this.visible);
        sb.append("zIndex:");
        sb.append(this.zIndex);
        sb.append("]");
        return sb.toString();
    }
}
