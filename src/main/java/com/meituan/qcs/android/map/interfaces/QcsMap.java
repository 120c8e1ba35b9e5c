/*
 * Lets code drive a map through one set of calls, whatever SDK renders it. Camera changes go
 * through CameraUpdate objects, and each add method takes an options object and returns a handle
 * to the overlay it drew. Events come back through the nested listener interfaces declared at the
 * end.
 */
package com.meituan.qcs.android.map.interfaces;

import android.graphics.Bitmap;
import android.view.View;

import com.meituan.qcs.android.map.model.CameraPosition;
import com.meituan.qcs.android.map.model.CircleOptions;
import com.meituan.qcs.android.map.model.HeatOverlayOptions;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.MarkerOptions;
import com.meituan.qcs.android.map.model.MyLocationStyle;
import com.meituan.qcs.android.map.model.PolygonOptions;
import com.meituan.qcs.android.map.model.PolylineOptions;
import com.meituan.qcs.android.map.model.TrafficStyle;

/**
 * The map that a map view hands out, whatever SDK draws it: camera, overlays, my-location layer
 * and listeners.
 */
public interface QcsMap {

    /**
     * Applies the update at once, while animateCamera moves there over time.
     */
    void moveCamera(CameraUpdate update);

    void animateCamera(CameraUpdate update);

    /**
     * Like the one-argument form, but with an explicit duration and a callback told through
     * onFinish or onCancel how the move ended.
     */
    void animateCamera(CameraUpdate update, long duration, CancelableCallback callback);

    CameraPosition getCameraPosition();

    float getZoomLevel();

    /**
     * Together with setMaxZoomLevel this bounds the zoom levels that getZoomLevel can report.
     */
    void setMinZoomLevel(float zoom);

    void setMaxZoomLevel(float zoom);

    void setPointToCenter(int x, int y);

    float getScalePerPixel();

    void clear();

    /**
     * Each add method returns a handle to the overlay it drew.
     */
    Marker addMarker(MarkerOptions options);

    Polyline addPolyline(PolylineOptions options);

    Polygon addPolygon(PolygonOptions options);

    Circle addCircle(CircleOptions options);

    HeatOverlay addHeatOverlay(HeatOverlayOptions options);

    void setMyLocationEnabled(boolean enable);

    void setLocationSource(LocationSource locationSource);

    void setMyLocationStyle(MyLocationStyle myLocationStyle);

    void setMapType(int mapType);

    void setTrafficEnabled(boolean enable);

    void setTrafficStyle(TrafficStyle trafficStyle);

    void setCustomMapStylePath(String styleResource);

    void setMapCustomEnable(boolean enable);

    UiSettings getUiSettings();

    Projection getProjection();

    /**
     * Returns nothing itself; the image arrives later as a Bitmap through the listener's
     * onMapScreenShot.
     */
    void getMapScreenShot(OnMapScreenShotListener listener);

    <T> T getInnerMap();

    void setOnCameraChangeListener(OnCameraChangeListener listener);

    void setOnMapClickListener(OnMapClickListener listener);

    void setOnMarkerClickListener(OnMarkerClickListener listener);

    void setOnMapLoadedListener(OnMapLoadedListener listener);

    void setOnInfoWindowClickListener(OnInfoWindowClickListener listener);

    void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter);

    /**
     * Callback interfaces for the setters above; each has a single setter except
     * onMapStatusChangeListener, which no method here accepts.
     */
    interface OnMapLoadedListener {
        void onMapLoaded();
    }

    /**
     * Gets the camera position both while the camera moves and once when it stops.
     */
    interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    /**
     * Camera events with a flag that tells a user's drag from a move made by code.
     */
    interface onMapStatusChangeListener {
        void onMapStatusChanging(boolean changing);

        /**
         * Each call carries the new position together with the changing flag.
         */
        void onMapStatusChange(CameraPosition cameraPosition, boolean changing);

        void onMapStatusChangeFinish(CameraPosition cameraPosition, boolean changing);
    }

    interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    interface OnMarkerClickListener {
        /**
         * Unlike the other click callbacks this one returns a boolean result to the map.
         */
        boolean onMarkerClick(Marker marker);
    }

    interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /**
     * Both methods receive the marker whose info window is being built and return a view for it.
     */
    interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }
}
