/*
 * Builder-style holder of circle settings. Each setter stores its value and returns this for
 * chaining, and the getters hand those values to whatever draws the circle. Nothing is validated,
 * so a negative radius or a null center is kept exactly as given.
 */
package com.meituan.qcs.android.map.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CircleOptions {

    /**
     * Shared patch redirect that PatchProxy reads in the constructor, setRadius and toString.
     */
    public static ChangeQuickRedirect quickRedirect;

    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private boolean visible;
    private int zIndex;

    public CircleOptions() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "539505684dab90440e436fc8df12e5c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "539505684dab90440e436fc8df12e5c1");
            return;
        }
        // Defaults: both colors are ARGB ints with full alpha, the stroke width is 10, the circle
        // is visible, radius and zIndex are 0, and there is no center until setCenter runs.
        this.strokeColor = 0xff888888;
        this.fillColor = 0xff00ff00;
        this.strokeWidth = 10f;
        this.visible = true;
        radius = 0;
        zIndex = 0;
        center = null;
    }

    public CircleOptions setCenter(LatLng mCenter) {
        this.center = mCenter;
        return this;
    }

    /**
     * Unlike the other setters, this one can be taken over by a patch redirect, which then
     * supplies the returned object.
     */
    public CircleOptions setRadius(double mRadius) {
        if (PatchProxy.isSupport(new Object[]{new Double(mRadius)}, this, quickRedirect, false, "23627482e7edddb706d31b414d63585b", 4611686018427387904L)) {
            return (CircleOptions) PatchProxy.accessDispatch(new Object[]{new Double(mRadius)}, this, quickRedirect, false, "23627482e7edddb706d31b414d63585b");
        }
        this.radius = mRadius;
        return this;
    }

    public CircleOptions setStrokeWidth(float mStrokeWidth) {
        this.strokeWidth = mStrokeWidth;
        return this;
    }

    public CircleOptions setStrokeColor(int mStrokeColor) {
        this.strokeColor = mStrokeColor;
        return this;
    }

    public CircleOptions setFillColor(int mFillColor) {
        this.fillColor = mFillColor;
        return this;
    }

    /**
     * zIndex is an int here, matching Circle.setZIndex(int), whereas Marker and Polyline take a
     * float.
     */
    public CircleOptions setZIndex(int mZIndex) {
        this.zIndex = mZIndex;
        return this;
    }

    public CircleOptions setVisible(boolean mVisible) {
        this.visible = mVisible;
        return this;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }


    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Concatenates every field for logging. With the defaults, center prints as null and radius as
     * 0.0, and both colors print as negative decimals because their full alpha byte sets the int's
     * sign bit.
     */
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ca7d1732ce805b4e269561cb5eddafe7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ca7d1732ce805b4e269561cb5eddafe7");
        }
        return "CircleOptions[" +
                "center:" + center +
                "radius:" + radius +
                ",strokeColor:" + strokeColor +
                ",fillColor:" + fillColor +
                ",strokeWidth:" + strokeWidth +
                ",isVisible:" + visible +
                "zIndex:" + zIndex +
                "]";
    }
}
