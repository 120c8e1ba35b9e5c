// Stand-in for the Tencent map SDK's map (a vendor renderer, not rebuilt): keeps the camera, the
// overlays and the listeners as plain state. Camera moves apply at once and tell the camera
// listener; animations finish at once. Obfuscated names as the callers use them: i() camera,
// k() clear, n() UI settings, o() projection, b(int)/c(int) min/max zoom, b(boolean) traffic.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import com.tencent.tencentmap.mapsdk.maps.model.TileOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class TencentMap {
    public static final int a = 1000;
    public static final int d = 1011;
    public static final int e = 1008;
    public static final int f = 1009;

    private final View view;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 11, 0, 0);
    public final List<Object> overlays = new ArrayList<>();
    public int mapType = a;
    public int minZoom = 3;
    public int maxZoom = 20;
    public boolean traffic;
    public float centerX = 0.5f;
    public float centerY = 0.5f;
    private boolean loaded;
    private final UiSettings uiSettings = new UiSettings();

    public TencentMapGestureListener gestureListener;
    public OnCameraChangeListener cameraChangeListener;
    public OnMapLoadedCallback mapLoadedCallback;
    public OnMapClickListener mapClickListener;
    public OnMarkerClickListener markerClickListener;
    public OnInfoWindowClickListener infoWindowClickListener;
    public InfoWindowAdapter infoWindowAdapter;

    TencentMap(View view) {
        this.view = view;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    /** Called by the map view once it has a size: the map counts as loaded. */
    void onLaidOut() {
        // Loading is reported on the first layout rather than once the map has finished drawing,
        // as the SDK does. The callback fires only if it was set before that layout.
        if (!loaded) {
            loaded = true;
            if (mapLoadedCallback != null) {
                mapLoadedCallback.a();
            }
        }
    }

    public void a(TencentMapGestureListener listener) {
        gestureListener = listener;
    }

    public void a(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void a(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public void a(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void a(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void a(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void a(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public CameraPosition i() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition next = update.apply(camera, this);
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.b));
        camera = new CameraPosition(next.a, zoom, next.c, next.d);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinished(camera);
        }
    }

    /**
     * The duration is ignored: the camera jumps at once and the callback's a() runs before this
     * returns, whereas the SDK animates over the duration.
     */
    public void a(CameraUpdate update, long duration, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.a();
        }
    }

    public void k() {
        overlays.clear();
    }

    public Marker a(MarkerOptions options) {
        Marker marker = new Marker(options, overlays);
        overlays.add(marker);
        return marker;
    }

    public Polyline a(PolylineOptions options) {
        Polyline polyline = new Polyline(options, overlays);
        overlays.add(polyline);
        return polyline;
    }

    public Polygon a(PolygonOptions options) {
        Polygon polygon = new Polygon(options, overlays);
        overlays.add(polygon);
        return polygon;
    }

    public Circle a(CircleOptions options) {
        Circle circle = new Circle(options, overlays);
        overlays.add(circle);
        return circle;
    }

    public TileOverlay a(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options);
        overlays.add(overlay);
        return overlay;
    }

    public void a(int mapType) {
        this.mapType = mapType;
    }

    public void b(int zoom) {
        minZoom = zoom;
    }

    public void c(int zoom) {
        maxZoom = zoom;
    }

    /** Puts the map centre at the given fraction of the view. */
    public void a(float x, float y, boolean animate) {
        // Only the fractions are stored, and animate is ignored. Neither the camera nor the
        // projection moves, unlike in the SDK.
        centerX = x;
        centerY = y;
    }

    /** Puts the map centre at the given pixel of the view. */
    public void a(int x, int y) {
        centerX = width() > 0 ? (float) x / width() : 0.5f;
        centerY = height() > 0 ? (float) y / height() : 0.5f;
    }

    public void b(boolean enabled) {
        traffic = enabled;
    }

    public UiSettings n() {
        return uiSettings;
    }

    public Projection o() {
        return new Projection(this);
    }

    /** Draws the map view into a bitmap and hands it over. */
    public void a(SnapshotReadyCallback callback) {
        // This captures the empty view and its child views, not a rendered map as the SDK's
        // snapshot gives.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width()), Math.max(1, height()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        callback.a(bitmap);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinished(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void a();
    }

    public interface OnMapClickListener {
        void a(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean a(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void a(Marker marker);

        void a(int left, int top, int right, int bottom);
    }

    public interface InfoWindowAdapter {
        View a(Marker marker);

        View b(Marker marker);
    }

    public interface CancelableCallback {
        void a();

        void b();
    }

    public interface SnapshotReadyCallback {
        void a(Bitmap bitmap);
    }
}
