/*
 * Holds start and end scale factors on the X and Y axes, which the Tencent scale conversion reads.
 */
package com.meituan.qcs.android.map.model.animation;

public class ScaleAnimation extends Animation {

    private float fromX;
    private float toX;
    private float fromY;
    private float toY;

    public float getFromX() {
        return fromX;
    }

    public float getToX() {
        return toX;
    }

    public float getFromY() {
        return fromY;
    }

    public float getToY() {
        return toY;
    }
}
