/*
 * Wraps an engine VisibleRegion and exposes its bounds and four corner points through
 * IVisibleRegion. Each value is converted to the adapter's LatLngBounds or LatLng type through
 * ConvertUtils only when first requested. The converted value is kept in its own field and
 * returned on later calls, so each getter converts at most once per instance unless the conversion
 * yields null. Each member first offers its call to PatchProxy and returns the dispatched result
 * when the patch path is taken.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import com.meituan.mtmap.mtsdk.api.model.VisibleRegion;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public class NativeVisibleRegion implements IVisibleRegion {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These five fields are caches that stay null until their getter first runs on the local path.
     */
    public LatLngBounds latLngBounds;
    public LatLng nearLeft;
    public LatLng nearRight;
    public LatLng farLeft;
    public LatLng farRight;
    /**
     * The source object. It is read on each getter's first local call, so it must be non-null by
     * then; reading a field of a null reference throws NullPointerException.
     */
    public VisibleRegion visibleRegion;

    public NativeVisibleRegion(VisibleRegion visibleRegion) {
        Object[] objArr = {visibleRegion};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc4d90d492709b8bd8762c57ecda8388", 4611686018427387904L)) {
            // On the patch path the assignment below is skipped and visibleRegion keeps its
            // default.
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc4d90d492709b8bd8762c57ecda8388");
        } else {
            this.visibleRegion = visibleRegion;
        }
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion
    public LatLngBounds getLatLngBounds() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ef011dd626ba0df95db5b81c53754305", 4611686018427387904L)) {
            // A patched result is returned directly and is not written into the cache field.
            return (LatLngBounds) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ef011dd626ba0df95db5b81c53754305");
        }
        // Null doubles as the "not yet converted" marker, so a null from ConvertUtils causes a
        // fresh conversion on the next call. Changes made to visibleRegion.latLngBounds after the
        // first conversion are not picked up.
        if (this.latLngBounds == null) {
            this.latLngBounds = ConvertUtils.toMtLatLngBounds(this.visibleRegion.latLngBounds);
        }
        return this.latLngBounds;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion
    public LatLng getNearLeft() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "801cd1e9b72aa02316729c469377ecba", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "801cd1e9b72aa02316729c469377ecba");
        }
        // The corners are cached independently, so reading one corner does not convert the other
        // three.
        if (this.nearLeft == null) {
            this.nearLeft = ConvertUtils.toMtLatLng(this.visibleRegion.nearLeft);
        }
        return this.nearLeft;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion
    public LatLng getNearRight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b782cb649f061cddd3e1d4e2e132e79f", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b782cb649f061cddd3e1d4e2e132e79f");
        }
        if (this.nearRight == null) {
            this.nearRight = ConvertUtils.toMtLatLng(this.visibleRegion.nearRight);
        }
        return this.nearRight;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion
    public LatLng getFarLeft() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c62d2349064c7701d9740183fed85a6", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c62d2349064c7701d9740183fed85a6");
        }
        // The same lazy pattern as the other getters. The far-left point is converted once from
        // visibleRegion.farLeft and reused after that.
        if (this.farLeft == null) {
            this.farLeft = ConvertUtils.toMtLatLng(this.visibleRegion.farLeft);
        }
        return this.farLeft;
    }

    @Override // com.sankuai.meituan.mapsdk.maps.interfaces.IVisibleRegion
    public LatLng getFarRight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb39dc449b9116ecd8508650987c2711", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb39dc449b9116ecd8508650987c2711");
        }
        // The same as the other corners: the first non-null conversion is kept and returned on
        // every later call.
        if (this.farRight == null) {
            this.farRight = ConvertUtils.toMtLatLng(this.visibleRegion.farRight);
        }
        return this.farRight;
    }
}
