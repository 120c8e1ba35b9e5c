// Stand-in for the Tencent map SDK's heat map Gradient: colours and their start positions.
package com.tencent.map.sdk.utilities.heatmap;

public final class Gradient {
    public final int[] colors;
    public final float[] startPoints;

    public Gradient(int[] colors, float[] startPoints) {
        this.colors = colors;
        this.startPoints = startPoints;
    }
}
