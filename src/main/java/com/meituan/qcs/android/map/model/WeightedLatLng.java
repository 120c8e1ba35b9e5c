/*
 * Pairs a required position with an intensity; a null position throws IllegalArgumentException.
 */
package com.meituan.qcs.android.map.model;

public class WeightedLatLng {
    public final double intensity;
    public final LatLng position;

    public WeightedLatLng(LatLng position, double intensity) {
        if (position == null) {
            throw new IllegalArgumentException("latLng can not null");
        } else {
            this.position = position;
            // Negative values and NaN fail this test and become 1.0, so intensity is never
            // negative.
            if (intensity >= 0.0D) {
                this.intensity = intensity;
            } else {
                this.intensity = 1.0D;
            }
        }
    }
}
