/*
 * Converts between latitude/longitude, view pixels and projected meters for one MapViewImpl,
 * delegating the math to the native map returned by getNativeMap. Each method that calls the
 * native map first checks mapView.isDestroyed and returns null, 0 or a (0, 0) point instead.
 * toProjectedMetersForLatLng and fromProjectedMeters measure y downward from the constant
 * 2.0037508342789244E7. toOpenGLLocation instead negates northing and shifts by the custom layer's
 * eye position. getVisibleRegion maps the four view corners through fromScreenLocation and wraps
 * them with their bounds.
 */
package com.meituan.mtmap.mtsdk.core;

import android.graphics.PointF;
import android.support.annotation.Nullable;

import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;
import com.meituan.mtmap.mtsdk.api.model.VisibleRegion;
import com.meituan.mtmap.mtsdk.core.interfaces.IProjection;
import com.meituan.mtmap.rendersdk.ProjectedMeters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProjectionImpl implements IProjection {
    /**
     * Read by every PatchProxy.isSupport check here; when a check succeeds, the method returns
     * PatchProxy.accessDispatch's result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies view size, display metrics, destroyed state, the native map and the MapImpl whose
     * render lock and custom layer toOpenGLLocation uses.
     */
    public MapViewImpl mapView;

    public ProjectionImpl(MapViewImpl mapView) {
        Object[] objArr = {mapView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff9c9db42e50a3b35bab08bebd56ddea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff9c9db42e50a3b35bab08bebd56ddea");
            return;
        }
        this.mapView = mapView;
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public VisibleRegion getVisibleRegion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "35992fe323b4168666dd68036b6cecd1", 4611686018427387904L)) {
            return (VisibleRegion) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "35992fe323b4168666dd68036b6cecd1");
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Corners come from the view's current size, so a view that has not been laid out (0
            // by 0) yields four identical corners.
            float x = (float) this.mapView.getWidth();
            float y = (float) this.mapView.getHeight();
            LatLng topLeft = fromScreenLocation(new PointF(0.0f, 0.0f));
            LatLng topRight = fromScreenLocation(new PointF(x, 0.0f));
            LatLng bottomRight = fromScreenLocation(new PointF(x, y));
            LatLng bottomLeft = fromScreenLocation(new PointF(0.0f, y));
            // Bounds are built from all four corners rather than two opposite ones, so they
            // enclose every corner however the view is rotated.
            builder.include(topLeft).include(topRight).include(bottomRight).include(bottomLeft);
            // Corners are passed as top-left, top-right, bottom-left, bottom-right, unlike the
            // clockwise order used for include above.
            VisibleRegion visibleRegion = new VisibleRegion(topLeft, topRight, bottomLeft, bottomRight, builder.build());
            return visibleRegion;
        }
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public PointF toScreenLocation(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "13e1eec69b8754aeb877391f1426bc2e", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "13e1eec69b8754aeb877391f1426bc2e");
        } else if (latLng == null || this.mapView.isDestroyed()) {
            return null;
        } else {
            return this.mapView.getNativeMap().getScreenCoordFromLatLng(latLng.toRender());
        }
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public PointF toProjectedMetersForLatLng(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cdcc9bc87ce1a91f55dd8a2cea94a0e2", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cdcc9bc87ce1a91f55dd8a2cea94a0e2");
        } else if (this.mapView.isDestroyed()) {
            return new PointF(0.0f, 0.0f);
        } else {
            ProjectedMeters projLatLng1 = this.mapView.getNativeMap().getProjectedMetersForLatLng(latLng.latitude, latLng.longitude);
            // x is the easting unchanged; y is 2.0037508342789244E7 minus northing, so y grows
            // southward. Example: northing 0 gives y = 20037508.34 and northing 1000 gives
            // 20036508.34. Near 2e7, adjacent float values are 2 apart, so after the float cast y
            // keeps only about 2-meter resolution.
            return new PointF((float) projLatLng1.getEasting(), (float) (2.0037508342789244E7 - projLatLng1.getNorthing()));
        }
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public PointF toOpenGLLocation(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b63719663f74b83fff7a3611a4a8056", 4611686018427387904L)) {
            return (PointF) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b63719663f74b83fff7a3611a4a8056");
        } else if (this.mapView.isDestroyed()) {
            return new PointF(0.0f, 0.0f);
        } else {
            ProjectedMeters projLatLng1 = this.mapView.getNativeMap().getProjectedMetersForLatLng(latLng.latitude, latLng.longitude);
            // Here y is the plain negated northing, not measured from the constant used in
            // toProjectedMetersForLatLng, so the two methods give different y values for the same
            // LatLng.
            PointF pointF = new PointF((float) projLatLng1.getEasting(), (float) (-projLatLng1.getNorthing()));
            if (this.mapView.getMapImpl() != null) {
                // Offset by the custom layer's eye position while holding the map's lock.
                synchronized (this.mapView.getMapImpl().getRenderLock()) {
                    // The shift applies only when the custom layer, its camera state and an eye
                    // position with at least two entries all exist; otherwise the unshifted point
                    // is returned.
                    if (!(this.mapView.getMapImpl().getCustomLayer() == null || this.mapView.getMapImpl().getCustomLayer().getCameraState() == null || this.mapView.getMapImpl().getCustomLayer().getCameraState().eyePosition == null || this.mapView.getMapImpl().getCustomLayer().getCameraState().eyePosition.length < 2)) {
                        // Example: easting 500, northing 300 and eye position (100, -200) give
                        // (500 - 100, -300 - (-200)) = (400, -100); the double results are cast
                        // back to float.
                        pointF.x = (float) (pointF.x - this.mapView.getMapImpl().getCustomLayer().getCameraState().eyePosition[0]);
                        pointF.y = (float) (pointF.y - this.mapView.getMapImpl().getCustomLayer().getCameraState().eyePosition[1]);
                    }
                }
            }
            return pointF;
        }
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public LatLng fromScreenLocation(PointF pointF) {
        Object[] objArr = {pointF};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2cd2a8a0df1f8c86ccc1fb4a877533ae", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2cd2a8a0df1f8c86ccc1fb4a877533ae");
        } else if (pointF == null || this.mapView.isDestroyed()) {
            return null;
        } else {
            return LatLng.getFromRender(this.mapView.getNativeMap().getLatLngFromScreenCoord(pointF));
        }
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    @Nullable
    public LatLng fromProjectedMeters(PointF pointF) {
        Object[] objArr = {pointF};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f2ac96ba2551758285464c67741e6998", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f2ac96ba2551758285464c67741e6998");
        } else if (pointF == null || this.mapView.isDestroyed()) {
            return null;
        } else {
            // Inverts the y mapping of toProjectedMetersForLatLng: the first argument is
            // 2.0037508342789244E7 - y and the second is x. Example: (1000, 20036508.34) becomes
            // 1000 and 1000. A point from that method therefore maps back to about the same
            // LatLng, within float rounding.
            ProjectedMeters projectedMeters = new ProjectedMeters(2.0037508342789244E7 - ((double) pointF.y), (double) pointF.x);
            try {
                return LatLng.getFromRender(this.mapView.getNativeMap().getLatLngForProjectedMeters(projectedMeters));
            } catch (Error e) {
                return null;
            }
        }
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public double getMetersPerPixelAtLatitude(double d, double d2) {
        Object[] objArr = {new Double(d), new Double(d2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "80eba3ecab24bfe4faf9540f75f9f7ea", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "80eba3ecab24bfe4faf9540f75f9f7ea")).doubleValue();
        } else if (this.mapView.isDestroyed()) {
            return 0.0d;
        } else {
            return this.mapView.getNativeMap().getMetersPerPixelAtLatitude(d, d2);
        }
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public double getProjectedMetersPerPixel(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3e1705283ad0bd430418c450581ed6a7", 4611686018427387904L)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3e1705283ad0bd430418c450581ed6a7")).doubleValue();
        } else if (this.mapView.isDestroyed()) {
            // Same destroyed-view rule as getMetersPerPixelAtLatitude: the result is 0 instead of
            // a native call.
            return 0.0d;
        } else {
            return this.mapView.getNativeMap().getProjectedMetersPerPixel(d);
        }
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public float getWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f7fedf40d7f6670db2ac7ed0443772f1", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f7fedf40d7f6670db2ac7ed0443772f1")).floatValue();
        } else {
            // View width in pixels, read without a destroyed check; it is 0 before layout.
            return (float) this.mapView.getWidth();
        }
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public float getHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fb212d8d9109d76b2deac0adbe67bfd", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fb212d8d9109d76b2deac0adbe67bfd")).floatValue();
        } else {
            return (float) this.mapView.getHeight();
        }
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public int getScreenWidth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Width of the whole display from the context's DisplayMetrics, not of the map view; use
        // getWidth for the view itself.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d70efddbf0385d46a6d046240b89686", 4611686018427387904L) ? this.mapView.getContext().getResources().getDisplayMetrics().widthPixels : ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d70efddbf0385d46a6d046240b89686")).intValue();
    }

    @Override // com.meituan.mtmap.mtsdk.core.interfaces.IProjection
    public int getScreenHeight() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Display height, which differs from getHeight whenever the map view does not fill the
        // screen vertically.
        return !PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cbb6ab061779304b16c86de34f4fcf0a", 4611686018427387904L) ? this.mapView.getContext().getResources().getDisplayMetrics().heightPixels : ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cbb6ab061779304b16c86de34f4fcf0a")).intValue();
    }
}
