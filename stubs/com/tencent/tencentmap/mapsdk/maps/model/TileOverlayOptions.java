// Stand-in for the Tencent map SDK's TileOverlayOptions: a(provider) sets the tile provider.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.map.sdk.utilities.heatmap.HeatMapTileProvider;

public final class TileOverlayOptions {
    public HeatMapTileProvider provider;

    public TileOverlayOptions a(HeatMapTileProvider provider) {
        this.provider = provider;
        return this;
    }
}
