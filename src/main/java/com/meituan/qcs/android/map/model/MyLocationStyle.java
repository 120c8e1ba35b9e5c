/*
 * Describes how the device's own location is drawn: the icon and anchor, the circle fill and
 * stroke colours and stroke width, a location type, a refresh interval, and whether it is shown at
 * all. Setters store their values and return this, so calls can be chained. Getters return the
 * stored values unchanged, except getIcon, which falls back to a bundled asset image. The
 * constructor, setInterval and getIcon each check for a PatchProxy redirect first.
 */
package com.meituan.qcs.android.map.model;

import android.graphics.Color;

import com.meituan.qcs.android.map.factory.BitmapDescriptorFactory;
import com.meituan.qcs.android.map.interfaces.BitmapDescriptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MyLocationStyle {
    public static ChangeQuickRedirect quickRedirect;

    private boolean showMyLocation;
    private BitmapDescriptor icon;
    private long interval;
    private float anchorU;
    private float anchorV;
    private int fillColor;
    private int strokeColor;
    private float rotation;
    private float strokeWidth;
    private long fastInterval;
    private int locationType;
    /**
     * Written only by setIcon. getIcon combines it with a null check to choose between the
     * caller's descriptor and the asset fallback.
     */
    private boolean customIcon;
    private float zIndex;
    /**
     * Set by a field initializer rather than in the constructor body, so it is still true even
     * when a redirect replaces that body.
     */
    private boolean circleVisible = true;
    private long animationDuration;

    public MyLocationStyle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5e81dad4861ae3c7cdfcb95ca984f16b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5e81dad4861ae3c7cdfcb95ca984f16b");
            return;
        }
        this.anchorU = 0.5f;
        this.anchorV = 0.5f;
        // The fill is blue with alpha 100 of 255, so the circle stays see-through. The stroke is a
        // brighter blue with full alpha.
        this.fillColor = Color.argb(100, 0, 0, 180);
        this.strokeColor = Color.argb(255, 0, 0, 220);
        this.strokeWidth = 1.0f;
        this.locationType = 0;
        // Neither the constructor nor setInterval checks range or unit here, so zero or negative
        // values are stored as given.
        this.interval = 2000;
        this.showMyLocation = true;
        this.fastInterval = 300;
        this.customIcon = false;
    }

    public MyLocationStyle setIcon(BitmapDescriptor bitmapDescriptor) {
        this.icon = bitmapDescriptor;
        this.customIcon = true;
        return this;
    }

    public MyLocationStyle setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public MyLocationStyle setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public MyLocationStyle setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public MyLocationStyle setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    public MyLocationStyle setLocationType(int locationType) {
        this.locationType = locationType;
        return this;
    }

    public MyLocationStyle setInterval(long interval) {
        // The long is boxed into the Object[] that PatchProxy takes, so a redirect receives the
        // new interval.
        Object[] objArr = {new Long(interval)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa99f6f2b73da7e4b73124c0d1ef9cfd", 4611686018427387904L)) {
            return (MyLocationStyle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa99f6f2b73da7e4b73124c0d1ef9cfd");
        }
        this.interval = interval;
        return this;
    }

    public MyLocationStyle setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MyLocationStyle setShowMyLocation(boolean showMyLocation) {
        this.showMyLocation = showMyLocation;
        return this;
    }

    public BitmapDescriptor getIcon() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd1bba10b4b6726493652f01e6ab4ae0", 4611686018427387904L)) {
            return (BitmapDescriptor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd1bba10b4b6726493652f01e6ab4ae0");
        }
        // Falls back when no icon was set, or after setIcon(null). Example: setIcon(null) leaves
        // customIcon true and icon null, so the first getIcon loads default_location.png and later
        // calls reuse that descriptor because icon is no longer null. Without any setIcon call,
        // every call loads the asset again.
        if (!this.customIcon || this.icon == null) {
            this.icon = BitmapDescriptorFactory.fromAsset("default_location.png");
        }
        return this.icon;
    }

    public float getAnchorU() {
        return this.anchorU;
    }

    public float getAnchorV() {
        return this.anchorV;
    }

    public int getFillColor() {
        return this.fillColor;
    }

    public int getStrokeColor() {
        return this.strokeColor;
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public int getLocationType() {
        return this.locationType;
    }

    public float getRotation() {
        return this.rotation;
    }

    public boolean isShowMyLocation() {
        return this.showMyLocation;
    }

    public long getInterval() {
        return this.interval;
    }

    public float getZIndex() {
        return this.zIndex;
    }

    public boolean isCircleVisible() {
        return this.circleVisible;
    }

    public long getAnimationDuration() {
        return this.animationDuration;
    }
}
