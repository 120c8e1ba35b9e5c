/*
 * Wraps the engine's Projection behind the SDK-neutral IProjection, converting between the SDK and
 * engine LatLng types and between integer screen Points and float PointF values. The two screen
 * conversions return null on null input or on any exception, while toOpenGLLocation forwards
 * without such guards. Each method first lets a PatchProxy patch take over the call.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.graphics.Point;
import android.graphics.PointF;

import com.meituan.mtmap.mtsdk.api.Projection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.interfaces.IProjection;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.VisibleRegion;

public class NativeProjection implements IProjection {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Engine projection that every method delegates to; set once in the constructor.
     */
    public Projection projection;

    public NativeProjection(Projection projection) {
        Object[] objArr = {projection};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51af1091dbf919c32c8130b44a455317", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51af1091dbf919c32c8130b44a455317");
            return;
        }
        this.projection = projection;
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "fa563db9080342e0c1870b0fdc254041", 4611686018427387904L)) {
            return (VisibleRegion) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "fa563db9080342e0c1870b0fdc254041");
        }
        // A new wrapper pair is built on each call: the engine region goes into
        // NativeVisibleRegion, which goes into the SDK VisibleRegion.
        return new VisibleRegion(new NativeVisibleRegion(this.projection.getVisibleRegion()));
    }

    @Override
    public Point toScreenLocation(LatLng latLng) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect2, false, "552956f93d7f89477565832169a5cdd6", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect2, false, "552956f93d7f89477565832169a5cdd6");
        } else if (latLng == null) {
            return null;
        } else {
            // Conversion failures are printed and reported as null rather than thrown.
            try {
                PointF pointF = this.projection.toScreenLocation(new com.meituan.mtmap.mtsdk.api.model.LatLng(latLng.latitude, latLng.longitude));
                // The float coordinates are cast to int, which truncates toward zero: (120.7,
                // 45.9) becomes (120, 45) and -3.7 becomes -3.
                return new Point((int) pointF.x, (int) pointF.y);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect2, false, "bae1945c812c28483a092e9efded52f6", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect2, false, "bae1945c812c28483a092e9efded52f6");
        } else if (point == null) {
            return null;
        } else {
            try {
                // Integer pixels are widened to float, so (120, 45) becomes (120.0, 45.0), and the
                // engine result is converted back to an SDK LatLng; failures are printed and give
                // null.
                return ConvertUtils.toSdkLatLng(this.projection.fromScreenLocation(new PointF((float) point.x, (float) point.y)));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public PointF toOpenGLLocation(LatLng latLng) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect2, false, "e0c7caa3d0a77b8df8bbe9a306193d99", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect2, false, "e0c7caa3d0a77b8df8bbe9a306193d99");
        }
        // No null check or catch here: a null latLng goes straight to ConvertUtils.toMtLatLng and
        // any exception reaches the caller.
        return this.projection.toOpenGLLocation(ConvertUtils.toMtLatLng(latLng));
    }
}
