// Stand-in for the Tencent map SDK's TileOverlay: b() asks for the tiles again (counted here).
package com.tencent.tencentmap.mapsdk.maps.model;

public final class TileOverlay {
    public final TileOverlayOptions options;
    public int refreshCount;

    public TileOverlay(TileOverlayOptions options) {
        this.options = options;
    }

    public void b() {
        refreshCount++;
    }
}
