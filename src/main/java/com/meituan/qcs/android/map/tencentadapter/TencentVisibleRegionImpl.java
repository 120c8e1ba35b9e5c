/*
 * Wraps an SDK visible region, exposing its bounds as the app's LatLngBounds and the raw SDK
 * object through getOriginal.
 */
package com.meituan.qcs.android.map.tencentadapter;

import com.meituan.qcs.android.map.interfaces.VisibleRegion;
import com.meituan.qcs.android.map.model.LatLngBounds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TencentVisibleRegionImpl implements VisibleRegion {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so other code can read or replace the wrapped region directly,
     * bypassing the constructor.
     */
    public com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion tencentVisibleRegion;

    public TencentVisibleRegionImpl(com.tencent.tencentmap.mapsdk.maps.model.VisibleRegion visibleRegion) {
        if (PatchProxy.isSupport(new Object[]{visibleRegion}, this, changeQuickRedirect, false, "6e117bd380436ecba67304a8c298c9d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{visibleRegion}, this, changeQuickRedirect, false, "6e117bd380436ecba67304a8c298c9d3");
            return;
        }
        this.tencentVisibleRegion = visibleRegion;
    }

    @Override
    public LatLngBounds getLatLngBounds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "70164a1745b54d8ca2e4671caa7cb34b", 4611686018427387904L)) {
            return (LatLngBounds) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "70164a1745b54d8ca2e4671caa7cb34b");
        }
        // Reads the SDK region's field e and converts it with TencentConvertUtils on every call;
        // nothing is cached here.
        return TencentConvertUtils.toLatLngBounds(this.tencentVisibleRegion.e);
    }

    /**
     * Unchecked cast to whatever T the caller expects; only the SDK VisibleRegion type succeeds.
     */
    @Override
    public <T> T getOriginal() {
        return (T) this.tencentVisibleRegion;
    }
}
