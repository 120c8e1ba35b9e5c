/*
 * Wraps a Tencent SDK polygon behind the app's Polygon interface, forwarding each setter and
 * remove to the wrapped polygon. Points are converted from the app's LatLng list to Tencent
 * coordinates. Each method first offers the call to a Robust patch and runs its own body only when
 * no patch applies.
 */
package com.meituan.qcs.android.map.tencentadapter;

import com.meituan.qcs.android.map.interfaces.Polygon;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TencentPolygonImpl implements Polygon {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; every method dereferences it without a null check, so a null
     * polygon makes them fail.
     */
    private com.tencent.tencentmap.mapsdk.maps.model.Polygon polygon;

    public TencentPolygonImpl(com.tencent.tencentmap.mapsdk.maps.model.Polygon polygon) {
        Object[] objArr = {polygon};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51081b9781ce93f62b1a836ded4877d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51081b9781ce93f62b1a836ded4877d0");
            return;
        }
        this.polygon = polygon;
    }

    @Override
    public void setPoints(List<LatLng> list) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect2, false, "562e8e2a9d1cdfdfd2701d89588ed669", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect2, false, "562e8e2a9d1cdfdfd2701d89588ed669");
            return;
        }
        // The whole list is converted through TencentConvertUtils on each call before reaching the
        // wrapped polygon.
        this.polygon.a(TencentConvertUtils.toTencentLatLngList(list));
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(strokeColor)}, this, changeQuickRedirect2, false, "1640c05b4b43beae427ebb3708a08532", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(strokeColor)}, this, changeQuickRedirect2, false, "1640c05b4b43beae427ebb3708a08532");
            return;
        }
        // strokeColor is an int, so Java selects the a(int) overload here, while setStrokeWidth's
        // float argument selects a(float). Changing either parameter type would silently switch
        // which overload runs.
        this.polygon.a(strokeColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Float(strokeWidth)}, this, changeQuickRedirect2, false, "74caf669138a3899d26677b84fd099b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(strokeWidth)}, this, changeQuickRedirect2, false, "74caf669138a3899d26677b84fd099b1");
            return;
        }
        // This call shares its name with the colour call; the float argument is what picks this
        // overload.
        this.polygon.a(strokeWidth);
    }

    @Override
    public void setFillColor(int fillColor) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(fillColor)}, this, changeQuickRedirect2, false, "85f6ac790fbc0132fee138e1d8393c28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fillColor)}, this, changeQuickRedirect2, false, "85f6ac790fbc0132fee138e1d8393c28");
            return;
        }
        // The colour value passes through unchanged; no alpha or range handling is done here.
        this.polygon.b(fillColor);
    }

    @Override
    public void setZIndex(int zIndex) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(zIndex)}, this, changeQuickRedirect2, false, "fdf82e5cd0d24722d8cd7308226abaad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(zIndex)}, this, changeQuickRedirect2, false, "fdf82e5cd0d24722d8cd7308226abaad");
            return;
        }
        // The z-index is an int here, while the marker adapter takes a float z-index.
        this.polygon.c(zIndex);
    }

    @Override
    public void remove() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "e29e9d4b84b693e50af2dd3a2b5d5508", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "e29e9d4b84b693e50af2dd3a2b5d5508");
            return;
        }
        this.polygon.a();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getOriginal() {
        // Unchecked cast: a T that the Tencent polygon is not assignable to raises
        // ClassCastException at the call site.
        return (T) this.polygon;
    }
}
