// Stand-in for the Tencent map SDK's ScaleAnimation.
package com.tencent.tencentmap.mapsdk.maps.model;

public class ScaleAnimation extends Animation {
    public final float fromX;
    public final float toX;
    public final float fromY;
    public final float toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    void applyEnd(Marker marker) {
        // Sets the end scale at once and ignores the start scale, unlike the SDK, which scales
        // over the duration.
        marker.scaleX = toX;
        marker.scaleY = toY;
    }
}
