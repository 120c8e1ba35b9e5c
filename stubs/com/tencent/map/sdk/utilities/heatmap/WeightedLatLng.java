// Stand-in for the Tencent map SDK's heat map WeightedLatLng.
package com.tencent.map.sdk.utilities.heatmap;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public final class WeightedLatLng {
    public final LatLng point;
    public final double intensity;

    public WeightedLatLng(LatLng point, double intensity) {
        this.point = point;
        this.intensity = intensity;
    }
}
