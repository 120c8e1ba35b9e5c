// Stand-in for the Tencent map SDK's RotateAnimation.
package com.tencent.tencentmap.mapsdk.maps.model;

public class RotateAnimation extends Animation {
    public final float fromDegrees;
    public final float toDegrees;
    public final float pivotX;
    public final float pivotY;
    public final float pivotZ;

    public RotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float pivotZ) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    @Override
    void applyEnd(Marker marker) {
        // Jumps straight to toDegrees and ignores the start angle and pivots, unlike the SDK,
        // which turns the marker over the duration.
        marker.a(toDegrees);
    }
}
