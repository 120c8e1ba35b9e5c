/*
 * Wraps an SDK map projection so callers can convert between the app's LatLng and screen pixels
 * and fetch the visible region, converting coordinate types through TencentConvertUtils on the way
 * in and out. Each method except getOriginal first lets PatchProxy redirect it when a patch is
 * registered for its key.
 */
package com.meituan.qcs.android.map.tencentadapter;

import android.graphics.Point;

import com.meituan.qcs.android.map.interfaces.Projection;
import com.meituan.qcs.android.map.interfaces.VisibleRegion;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TencentProjectionImpl implements Projection {
    public static ChangeQuickRedirect changeQuickRedirect;
    private com.tencent.tencentmap.mapsdk.maps.Projection tencentProjection;

    public TencentProjectionImpl(com.tencent.tencentmap.mapsdk.maps.Projection projection) {
        if (PatchProxy.isSupport(new Object[]{projection}, this, changeQuickRedirect, false, "115f3b745c196bf3307fdafe548ae6f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{projection}, this, changeQuickRedirect, false, "115f3b745c196bf3307fdafe548ae6f0");
            return;
        }
        this.tencentProjection = projection;
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55d7259302cbf087bf98c4514a7c1e76", 4611686018427387904L)) {
            return (VisibleRegion) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55d7259302cbf087bf98c4514a7c1e76");
        }
        // A new TencentVisibleRegionImpl is built on every call around the region returned by a(),
        // so two calls give two distinct wrapper objects.
        return new TencentVisibleRegionImpl(this.tencentProjection.a());
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "90cf9d7bcddffdf1324f8a7470a48188", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "90cf9d7bcddffdf1324f8a7470a48188");
        }
        // The app LatLng is converted to the SDK type first; the Point comes back from the SDK as
        // is, with no conversion.
        return this.tencentProjection.a(TencentConvertUtils.toTencentLatLng(latLng));
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect, false, "f7991b0dc5c3bde65dfb42df64e7f04f", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect, false, "f7991b0dc5c3bde65dfb42df64e7f04f");
        }
        // Inverse of toScreenLocation: the Point goes in unchanged and the SDK LatLng result is
        // converted back to the app type.
        return TencentConvertUtils.toMeituanLatLng(this.tencentProjection.a(point));
    }

    /**
     * Unchecked cast to whatever T the caller expects; only the SDK Projection type succeeds.
     */
    @Override
    public <T> T getOriginal() {
        return (T) this.tencentProjection;
    }
}
