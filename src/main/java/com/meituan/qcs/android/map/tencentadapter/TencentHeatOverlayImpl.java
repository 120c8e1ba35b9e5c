/*
 * Wraps a Tencent tile overlay as a HeatOverlay; refresh forwards to the overlay's b method, and
 * getOriginal returns the overlay itself.
 */
package com.meituan.qcs.android.map.tencentadapter;

import com.meituan.qcs.android.map.interfaces.HeatOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.TileOverlay;

public class TencentHeatOverlayImpl implements HeatOverlay {
    public TileOverlay tileOverlay;

    public TencentHeatOverlayImpl(TileOverlay overlay) {
        this.tileOverlay = overlay;
    }

    @Override
    public void refresh() {
        this.tileOverlay.b();
    }

    @Override
    public <T> T getOriginal() {
        return (T) this.tileOverlay;
    }
}
