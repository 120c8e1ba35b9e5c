/*
 * Holds the start and end angles of a rotation and three pivot coordinates, which are passed in
 * this order to the Tencent rotate constructor.
 */
package com.meituan.qcs.android.map.model.animation;

public class RotateAnimation extends Animation {

    private float fromDegrees;
    private float toDegrees;

    private float pivotX;
    private float pivotY;
    private float pivotZ;

    public float getFromDegrees() {
        return fromDegrees;
    }

    public float getToDegrees() {
        return toDegrees;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }
}
