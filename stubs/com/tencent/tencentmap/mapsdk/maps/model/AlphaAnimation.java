// Stand-in for the Tencent map SDK's AlphaAnimation.
package com.tencent.tencentmap.mapsdk.maps.model;

public class AlphaAnimation extends Animation {
    public final float fromAlpha;
    public final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    void applyEnd(Marker marker) {
        // This jumps straight to toAlpha. The SDK fades from fromAlpha over the duration.
        marker.b(toAlpha);
    }
}
