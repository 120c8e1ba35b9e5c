/*
 * Holds a target map position; the constructor tags the animation as TRANSLATE so the converter
 * picks the translate branch.
 */
package com.meituan.qcs.android.map.model.animation;

import com.meituan.qcs.android.map.model.LatLng;

public class TranslateAnimation extends Animation {

    private LatLng destination;

    public TranslateAnimation(LatLng destination) {
        animationType = AnimationType.TRANSLATE;
        this.destination = destination;
    }

    public LatLng getDestination() {
        return destination;
    }
}
