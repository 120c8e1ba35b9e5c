/*
 * Static factory for camera updates. Each method creates a fresh CameraUpdateImpl, calls the
 * instance method of the same name with the caller's arguments, and returns it typed as the
 * CameraUpdate interface. Because no instance is reused, callers never share or mutate one
 * another's updates. newLatLngBoundsWithPadding is also how PaddingHolder rebuilds a bounds update
 * after adding its own insets.
 */
package com.meituan.qcs.android.map.factory;

import com.meituan.qcs.android.map.interfaces.CameraUpdate;
import com.meituan.qcs.android.map.model.CameraPosition;
import com.meituan.qcs.android.map.model.CameraUpdateImpl;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.LatLngBounds;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CameraUpdateFactory {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Returns a new update configured by CameraUpdateImpl.zoomIn; it takes no argument, so the
     * zoom step is decided by that class.
     */
    public static CameraUpdate zoomIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1879107dddc88c0435f7b2fa85da5f8f", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1879107dddc88c0435f7b2fa85da5f8f");
        }
        CameraUpdateImpl cameraUpdateImpl = new CameraUpdateImpl();
        cameraUpdateImpl.zoomIn();
        return cameraUpdateImpl;
    }

    /**
     * Counterpart to zoomIn that configures a fresh instance through CameraUpdateImpl.zoomOut
     * instead.
     */
    public static CameraUpdate zoomOut() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "52471809d09870cf9e38abfd349d2b73", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "52471809d09870cf9e38abfd349d2b73");
        }
        CameraUpdateImpl cameraUpdateImpl = new CameraUpdateImpl();
        cameraUpdateImpl.zoomOut();
        return cameraUpdateImpl;
    }

    /**
     * The zoom value goes unchanged to CameraUpdateImpl.zoomTo; this factory applies no range
     * check.
     */
    public static CameraUpdate zoomTo(float zoom) {
        Object[] objArr = {Float.valueOf(zoom)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "acb5447e551b15189c6091e1bb73d0f8", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "acb5447e551b15189c6091e1bb73d0f8");
        }
        CameraUpdateImpl cameraUpdateImpl = new CameraUpdateImpl();
        cameraUpdateImpl.zoomTo(zoom);
        return cameraUpdateImpl;
    }

    /**
     * Passes amount unchanged to CameraUpdateImpl.zoomBy; a separate method from zoomTo, so an
     * amount is not treated as a target level.
     */
    public static CameraUpdate zoomBy(float amount) {
        Object[] objArr = {Float.valueOf(amount)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "79dee00e5f2ef1e2aab592c07b999911", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "79dee00e5f2ef1e2aab592c07b999911");
        }
        CameraUpdateImpl cameraUpdateImpl = new CameraUpdateImpl();
        cameraUpdateImpl.zoomBy(amount);
        return cameraUpdateImpl;
    }

    /**
     * The given CameraPosition is handed to the new instance as is, and null is not rejected at
     * this level.
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        Object[] objArr = {cameraPosition};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1c2b6a803a73ff0a30b05e141e05cc0b", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1c2b6a803a73ff0a30b05e141e05cc0b");
        }
        CameraUpdateImpl cameraUpdateImpl = new CameraUpdateImpl();
        cameraUpdateImpl.newCameraPosition(cameraPosition);
        return cameraUpdateImpl;
    }

    /**
     * Passes the LatLng unchanged to CameraUpdateImpl.newLatLng on a new instance, with no zoom
     * argument.
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b41b4a280a30d8c1cccfc9c03b454f65", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b41b4a280a30d8c1cccfc9c03b454f65");
        }
        CameraUpdateImpl cameraUpdateImpl = new CameraUpdateImpl();
        cameraUpdateImpl.newLatLng(latLng);
        return cameraUpdateImpl;
    }

    /**
     * Hands both the target and the zoom to the instance in one call, rather than chaining
     * newLatLng and zoomTo.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        Object[] objArr = {latLng, Float.valueOf(zoom)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a68ba40673440860f9d0bad565dd0f86", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a68ba40673440860f9d0bad565dd0f86");
        }
        CameraUpdateImpl cameraUpdateImpl = new CameraUpdateImpl();
        cameraUpdateImpl.newLatLngZoom(latLng, zoom);
        return cameraUpdateImpl;
    }

    /**
     * Parameters run left, right, top, bottom, not the clockwise order, and callers such as
     * PaddingHolder depend on this order. Values are passed through without summing or clamping,
     * and the bounds are not checked for null here.
     */
    public static CameraUpdate newLatLngBoundsWithPadding(LatLngBounds latLngBounds, int left, int right, int top, int bottom) {
        Object[] objArr = {latLngBounds, Integer.valueOf(left), Integer.valueOf(right), Integer.valueOf(top), Integer.valueOf(bottom)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "1f5966467167ffe023b090474f6aa0b8", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "1f5966467167ffe023b090474f6aa0b8");
        }
        CameraUpdateImpl cameraUpdateImpl = new CameraUpdateImpl();
        cameraUpdateImpl.newLatLngBoundsWithPadding(latLngBounds, left, right, top, bottom);
        return cameraUpdateImpl;
    }

    /**
     * Takes one horizontal and one vertical padding instead of four sides. Both values are passed
     * through, with the bounds, to CameraUpdateImpl.newLatLngBounds without change.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds latLngBounds, int paddingHorizontal, int paddingVertical) {
        Object[] objArr = {latLngBounds, Integer.valueOf(paddingHorizontal), Integer.valueOf(paddingVertical)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "78e1f8e49e431a36d599266f9f7a2105", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "78e1f8e49e431a36d599266f9f7a2105");
        }
        CameraUpdateImpl cameraUpdateImpl = new CameraUpdateImpl();
        cameraUpdateImpl.newLatLngBounds(latLngBounds, paddingHorizontal, paddingVertical);
        return cameraUpdateImpl;
    }
}
