/*
 * Holds the start and end alpha values of a fade, which the Tencent converter reads.
 */
package com.meituan.qcs.android.map.model.animation;

public class AlphaAnimation extends Animation {

    private float fromAlpha;
    private float toAlpha;

    public float getFromAlpha() {
        return fromAlpha;
    }

    public float getToAlpha() {
        return toAlpha;
    }
}
