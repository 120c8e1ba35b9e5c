/*
 * Holds heat-map settings as a chainable options object: weighted points, radius, gradient colors
 * with their positions, and blur. Each setter stores the given value, or the array or list
 * reference itself, and returns this for chaining, with no checks on the input. The getters hand
 * back those same references, so changes a caller makes after setting show through.
 */
package com.meituan.qcs.android.map.model;

import android.graphics.Color;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 热力图参数类
 */
public class HeatOverlayOptions {

    public static ChangeQuickRedirect patchRedirect;
    private List<WeightedLatLng> weightedPoints;
    private List<LatLng> points;
    private int radius;
    private int[] gradientColors;
    private float[] gradientPositions;
    private float blur;

    public HeatOverlayOptions() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "29257c447b0a6bce045b0538dccbf23b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "29257c447b0a6bce045b0538dccbf23b");
            return;
        }
        // Defaults: radius 20, blur 0.7, and a two-color gradient with a green at position 0.2 and
        // pure red at 1.0.
        radius = 20;
        blur = 0.7f;
        gradientColors = new int[]{Color.rgb(102, 225, 0), Color.rgb(255, 0, 0)};
        gradientPositions = new float[]{0.2f, 1.0f};
    }

    public HeatOverlayOptions setWeightedPoints(List<WeightedLatLng> weightedPoints) {
        this.weightedPoints = weightedPoints;
        return this;
    }

    public List<WeightedLatLng> getWeightedPoints() {
        return weightedPoints;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public HeatOverlayOptions setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * The caller's array is kept by reference, not copied.
     */
    public HeatOverlayOptions setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        return this;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public HeatOverlayOptions setGradientPositions(float[] gradientPositions) {
        this.gradientPositions = gradientPositions;
        return this;
    }

    public float[] getGradientPositions() {
        return gradientPositions;
    }

    public HeatOverlayOptions setBlur(float blur) {
        this.blur = blur;
        return this;
    }

    public float getBlur() {
        return blur;
    }

}
