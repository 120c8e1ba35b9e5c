/*
 * Adapts the Tencent map SDK to the QcsMap interface. Each call converts QCS models to Tencent
 * models through TencentConvertUtils, passes them to the wrapped TencentMap, wraps any returned
 * native object in a Tencent*Impl class, and often reports the action to LBSReporter. The instance
 * registers itself with the SDK for camera-change and gesture events and forwards those events to
 * one single listener plus listener sets. A cameraChanging flag is set true on touch-down and
 * false before each programmatic camera move, and it travels with camera events to status
 * listeners. Native markers in click and info-window callbacks are mapped back to QCS markers
 * through a MarkerKeeper, and location display lives in a lazily created CustomMyLocation.
 */
package com.meituan.qcs.android.map.tencentadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.meituan.qcs.android.map.business.LBSReporter;
import com.meituan.qcs.android.map.business.MarkerKeeper;
import com.meituan.qcs.android.map.business.PaddingHolder;
import com.meituan.qcs.android.map.interfaces.CameraUpdate;
import com.meituan.qcs.android.map.interfaces.Circle;
import com.meituan.qcs.android.map.interfaces.HeatOverlay;
import com.meituan.qcs.android.map.interfaces.LocationSource;
import com.meituan.qcs.android.map.interfaces.MapGestureListener;
import com.meituan.qcs.android.map.interfaces.Polygon;
import com.meituan.qcs.android.map.interfaces.Polyline;
import com.meituan.qcs.android.map.interfaces.Projection;
import com.meituan.qcs.android.map.interfaces.QcsMap;
import com.meituan.qcs.android.map.interfaces.UiSettings;
import com.meituan.qcs.android.map.model.BaseCameraUpdate;
import com.meituan.qcs.android.map.model.CameraPosition;
import com.meituan.qcs.android.map.model.CircleOptions;
import com.meituan.qcs.android.map.model.CustomMyLocation;
import com.meituan.qcs.android.map.model.HeatOverlayOptions;
import com.meituan.qcs.android.map.model.MarkerOptions;
import com.meituan.qcs.android.map.model.MyLocationStyle;
import com.meituan.qcs.android.map.model.PolygonOptions;
import com.meituan.qcs.android.map.model.PolylineOptions;
import com.meituan.qcs.android.map.model.TrafficStyle;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;
import com.tencent.tencentmap.mapsdk.maps.model.TileOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.TileOverlayOptions;

import java.util.HashSet;
import java.util.Set;

public class TencentMapImpl implements QcsMap, TencentMap.OnCameraChangeListener, TencentMapGestureListener {

    //尽量在Application里初始化
    public static boolean paddingEnabled = true;

    private TencentMap tencentMap;

    private Context context;

    //地图的各种监听器
    private OnMapLoadedListener mapLoadedListener; //地图加载完成监听
    private OnCameraChangeListener cameraChangeListener; //地图相机变化监听
    private MapGestureListener gestureListener;
    /**
     * Gesture events go to gestureListener first and then to each member of this set. HashSet
     * gives no defined order among the members.
     */
    private Set<MapGestureListener> gestureListeners = new HashSet<>();
    private Set<OnCameraChangeListener> cameraChangeListeners = new HashSet<>();
    /**
     * Receives the cameraChanging flag both when it changes and with every camera event.
     */
    private Set<onMapStatusChangeListener> mapStatusListeners = new HashSet<>();

    private PaddingHolder paddingHolder; //填充持有者

    private CustomMyLocation myLocation;

    /**
     * Every marker made by addMarker is registered here, and clear() empties it. A native marker
     * that cannot be found here is ignored by the click, info-window click and info-window adapter
     * callbacks.
     */
    protected MarkerKeeper<Marker> markerKeeper; //根据腾讯地图的Marker查找对应的地图Marker
    /**
     * True from a touch-down in f() until the next moveCamera or animateCamera.
     * onCameraChangeFinished does not reset it, so it stays true after a drag ends.
     */
    private boolean cameraChanging;
    /**
     * Set by destroy(). Afterwards the location methods return at once.
     */
    private boolean released;
    private volatile UiSettings uiSettings; //懒加载的UiSettings包装

    public TencentMapImpl(TencentMap tencentMap, PaddingHolder paddingHolder, Context context) {
        this.tencentMap = tencentMap;
        this.context = context;
        //注册地图手势与相机变化监听
        this.tencentMap.a((TencentMapGestureListener) this);
        this.tencentMap.a((TencentMap.OnCameraChangeListener) this);
        if (paddingEnabled) {
            this.paddingHolder = paddingHolder;
            // A null holder is accepted; the padding branches then skip it and use the raw values.
            if (this.paddingHolder != null) {
                this.paddingHolder.setMap(this);
            }
        }
        markerKeeper = new MarkerKeeper<>();
        // mapLoadedListener is read when the callback fires, not here. A listener set after
        // construction but before loading finishes is still notified, and the map-show report is
        // sent even when no listener is set.
        this.tencentMap.a(new TencentMap.OnMapLoadedCallback() {
            @Override public void a() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
                LBSReporter.reportMapShow(TencentMapImpl.class.getName());
            }
        }); //回调，让地图加载完成时机，调用方能知道
    }

    @Override public void moveCamera(final CameraUpdate update) {
        if (update == null) {
            return;
        }
        // A programmatic move clears the touch flag and notifies status listeners, so the camera
        // events that follow carry cameraChanging == false.
        setCameraChanging(false);
        CameraUpdate convertedUpdate = update;
        if (paddingEnabled && paddingHolder != null) {
            convertedUpdate = paddingHolder.applyPadding(update);
        }
        com.tencent.tencentmap.mapsdk.maps.CameraUpdate cameraUpdate =
            TencentConvertUtils.toCameraUpdate((BaseCameraUpdate) convertedUpdate);
        if (cameraUpdate != null) {
            tencentMap.moveCamera(cameraUpdate);
            LBSReporter.reportMoveCamera(this, convertedUpdate);
        }
    }

    @Override public void clear() {
        // The keeper is emptied together with the native clear, so later callbacks for old markers
        // find no QCS marker.
        markerKeeper.clear();
        tencentMap.k();
        if (myLocation != null) {
            myLocation.clear();
        }
        LBSReporter.reportClear(this);
    }

    public void destroy() {
        if (myLocation != null) {
            myLocation.clear();
        }
        // context is dropped and released is set, but myLocation is kept. It has been cleared, and
        // because released is now true it cannot be re-enabled or restyled.
        context = null;
        released = true;
    }

    @Override public void setOnCameraChangeListener(OnCameraChangeListener cameraChangeListener) {
        this.cameraChangeListener = cameraChangeListener;
    }

    @Override public void setOnMapClickListener(final OnMapClickListener listener) {
        if (listener == null) {
            // A null listener is passed through as null. Otherwise the wrapper converts the
            // Tencent LatLng to the QCS type before each call.
            tencentMap.a((TencentMap.OnMapClickListener) null);
        } else {
            tencentMap.a(new TencentMap.OnMapClickListener() {
                @Override public void a(LatLng latLng) {
                    listener.onMapClick(TencentConvertUtils.toMeituanLatLng(latLng));
                }
            });
        }
    }

    @Override public void setMyLocationEnabled(boolean enable) {
        if (released) {
            return;
        }
        // Does nothing until setLocationSource or setMyLocationStyle has created myLocation.
        // Enabling it first has no effect and is not remembered.
        if (myLocation == null) {
            return;
        }
        myLocation.setEnabled(enable, context);
        LBSReporter.reportMyLocationEnabled(this, enable);
    }

    @Override public void setLocationSource(LocationSource locationSource) {
        if (released) {
            return;
        }
        if (myLocation == null) {
            // Created lazily and shared with setMyLocationStyle, so whichever call comes first
            // creates it and both configure the same object.
            myLocation = new CustomMyLocation(this);
        }
        myLocation.setLocationSource(locationSource);
    }

    /**
     * @return 当前地图的相机位置
     */
    @Override public CameraPosition getCameraPosition() {
        com.tencent.tencentmap.mapsdk.maps.model.CameraPosition tencentCameraPosition = tencentMap.i();
        return TencentConvertUtils.convertCameraPosition(tencentCameraPosition);
    }

    @Override public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        if (listener == null) {
            tencentMap.a((TencentMap.OnMarkerClickListener) null);
        } else {
            tencentMap.a(new TencentMap.OnMarkerClickListener() {
                @Override public boolean a(Marker tencentMarker) {
                    com.meituan.qcs.android.map.interfaces.Marker marker =
                        markerKeeper.findMarker(tencentMarker);
                    // If the native marker is not in markerKeeper, the click is reported as not
                    // consumed and the listener is not called.
                    return marker != null && listener.onMarkerClick(marker);
                }
            });
        }
    }

    @Override public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        this.mapLoadedListener = listener;
    }

    /**
     * @param options 点的各种显示属性
     * @return 点对象
     */
    @Override public com.meituan.qcs.android.map.interfaces.Marker addMarker(MarkerOptions options) {
        if (options == null) {
            return null;
        }
        com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions tencentMarkerOptions =
            TencentConvertUtils.convertMarkerOptions(options);
        // When options are null or the SDK returns no marker, the result is null and nothing is
        // registered or reported.
        Marker tencentMarker = tencentMap.a(tencentMarkerOptions);
        if (tencentMarker == null) {
            return null;
        } else {
            tencentMarker.c(false);
            // The wrapper is given the same keeper it is registered in, so it can reach the map's
            // marker registry.
            TencentMarkerImpl realMarker = new TencentMarkerImpl(tencentMarker, markerKeeper);
            markerKeeper.addMarker(realMarker);
            LBSReporter.reportAddMarker(this, options, realMarker);
            return realMarker;
        }
    }

    @Override public Polyline addPolyline(PolylineOptions options) {
        if (options == null) {
            return null;
        }
        com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions tencentPolylineOptions =
            TencentConvertUtils.convertPolylineOptions(options);
        com.tencent.tencentmap.mapsdk.maps.model.Polyline tencentPolyline = tencentMap.a(tencentPolylineOptions);
        if (tencentPolyline == null) {
            return null;
        }
        tencentPolyline.b(true);
        // The wrapper keeps the QCS options object along with the native polyline.
        TencentPolylineImpl realPolyline = new TencentPolylineImpl(tencentPolyline, options);
        LBSReporter.reportAddPolyline(this, options, realPolyline);
        return realPolyline;
    }

    @Override public float getZoomLevel() {
        float zoom = 0.0F;
        com.tencent.tencentmap.mapsdk.maps.model.CameraPosition cameraPosition =
            tencentMap.i();
        if (cameraPosition != null) {
            // Falls back to 0 when the SDK gives no camera position.
            zoom = cameraPosition.b;
        }

        return zoom;
    }

    /**
     * 动画效果移动摄像头
     *
     * @param update 指定的摄像头状态
     */
    @Override public void animateCamera(CameraUpdate update) {
        // Uses the fixed duration 500 and no callback.
        animateCamera(update, 500, null);
    }

    /**
     * 动画效果移动摄像头
     *
     * @param update 指定的摄像头状态
     */
    @Override public void animateCamera(CameraUpdate update, final long duration,
        final CancelableCallback callback) {

        if (update == null) {
            return;
        }
        setCameraChanging(false);

        CameraUpdate convertedUpdate = update;
        if (paddingEnabled && paddingHolder != null) {
            convertedUpdate = paddingHolder.applyPadding(update);
        }
        com.tencent.tencentmap.mapsdk.maps.CameraUpdate tencentCameraUpdate =
            TencentConvertUtils.toCameraUpdate((BaseCameraUpdate) convertedUpdate);

        if (tencentCameraUpdate != null) {
            // With no caller callback, no wrapper is made and null is passed to the SDK.
            if (callback == null) {
                tencentMap.a(tencentCameraUpdate,
                    duration, null);//调用方没传递回调时，腾讯地图不调用回调
            } else {
                tencentMap.a(tencentCameraUpdate, duration,
                    new TencentMap.CancelableCallback() {
                        // This override forwards to onFinish and the other to onCancel. The report
                        // below is sent as soon as the animation starts, not when it ends.
                        @Override public void a() {
                            if (callback != null) {
                                callback.onFinish();
                            }
                        }

                        @Override public void b() {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    });
            }
            LBSReporter.reportAnimateCamera(this, convertedUpdate);
        }
    }

    /**
     * 设置地图样式
     *
     * @param mapType 地图样式
     */
    @Override public void setMapType(int mapType) {
        // The QCS int constant is mapped through TencentConvertUtils.toMapType before it reaches
        // the SDK.
        tencentMap.a(TencentConvertUtils.toMapType(mapType));
    }

    @Override
    public void setTrafficStyle(TrafficStyle trafficStyle) {

    }

    @Override public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
        if (listener == null) {
            tencentMap.a((TencentMap.OnInfoWindowClickListener) null);
        } else {
            tencentMap.a(new TencentMap.OnInfoWindowClickListener() {
                // A click on a marker that markerKeeper does not know is dropped silently.
                @Override public void a(Marker tencentMarker) {
                    com.meituan.qcs.android.map.interfaces.Marker marker =
                        markerKeeper.findMarker(tencentMarker);
                    if (marker != null) {
                        listener.onInfoWindowClick(marker);
                    }
                }

                // The four-int overload is required by the SDK interface. Here it ignores its
                // arguments.
                @Override public void a(int left, int top, int right, int bottom) {

                }
            });
        }
    }

    @Override public void setInfoWindowAdapter(final InfoWindowAdapter infoWindowAdapter) {
        if (infoWindowAdapter == null) {
            tencentMap.a((TencentMap.InfoWindowAdapter) null);
        } else {
            tencentMap.a(new TencentMap.InfoWindowAdapter() {
                // Returning null for an unknown marker hands the choice of default rendering back
                // to the SDK. The same holds for the contents method below.
                @Override public View a(Marker tencentMarker) { //infoWindow 样式
                    com.meituan.qcs.android.map.interfaces.Marker marker =
                        markerKeeper.findMarker(
                            tencentMarker);
                    if (marker != null) {
                        return infoWindowAdapter.getInfoWindow(marker);
                    }
                    return null;
                }

                @Override public View b(Marker tencentMarker) { //infoWindow 内容
                    com.meituan.qcs.android.map.interfaces.Marker marker =
                        markerKeeper.findMarker(tencentMarker);
                    if (marker != null) {
                        return infoWindowAdapter.getInfoContents(marker);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 首次调用时创建包装对象并缓存
     */
    @Override public UiSettings getUiSettings() {
        // If the SDK returns null settings, the field stays null, so this method returns null and
        // tries again on the next call.
        if (uiSettings == null) {
            com.tencent.tencentmap.mapsdk.maps.UiSettings tencentUiSettings =
                tencentMap.n();
            if (tencentUiSettings != null) {
                uiSettings = new TencentUiSettingImpl(tencentUiSettings);
            }
        }

        return uiSettings;
    }

    /**
     * 每次调用都返回新的包装对象
     */
    @Override public Projection getProjection() {
        com.tencent.tencentmap.mapsdk.maps.Projection tencentProjection =
            tencentMap.o();
        if (tencentProjection != null) {
            // A new wrapper is built on every call, so callers should not compare projections by
            // identity.
            return new TencentProjectionImpl(tencentProjection);
        } else {
            return null;
        }
    }

    @Override public HeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        if (options == null) {
            return null;
        }
        TileOverlayOptions tencentTileOverlayOptions =
            TencentConvertUtils.toTileOverlayOptions(options);
        // Converted through TencentConvertUtils.toTileOverlayOptions. The native overlay is
        // wrapped as returned.
        TileOverlay overlay = tencentMap.a(tencentTileOverlayOptions);
        return new TencentHeatOverlayImpl(overlay);
    }

    @Override public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        if (released) {
            return;
        }
        // A null style returns before myLocation is created, so it never starts the lazy creation.
        if (myLocationStyle == null) {
            return;
        }
        if (myLocation == null) {
            myLocation = new CustomMyLocation(this);
        }
        myLocation.setMyLocationStyle(myLocationStyle);
    }

    /**
     * @return 投影在当前中心纬度处的比例，出错时返回0
     */
    @Override public float getScalePerPixel() {
        float scale = 0.0f;
        try {
            // Any exception thrown in this call chain, including a NullPointerException from a
            // null intermediate result, is caught and logged, and 0 is returned.
            double pixels = tencentMap.o().a(tencentMap.i().a.a);
            scale = (float) pixels;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scale;
    }

    /**
     * 截图
     */
    @Override public void getMapScreenShot(final OnMapScreenShotListener listener) {
        // With a null listener no snapshot is requested. Otherwise the bitmap is passed to the
        // listener unchanged.
        if (listener == null) {
            return;
        }
        tencentMap.a(new TencentMap.SnapshotReadyCallback() {
            @Override public void a(Bitmap bitmap) {
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    @Override public void setMinZoomLevel(float zoom) {
        // The int cast truncates toward zero, so for example 15.9 becomes 15. setMaxZoomLevel
        // truncates the same way.
        tencentMap.b((int) zoom);
    }

    @Override public void setMaxZoomLevel(float zoom) {
        tencentMap.c((int) zoom);
    }

    /**
     * @param x x坐标
     * @param y y坐标
     */
    @Override public void setPointToCenter(int x, int y) {
        if (paddingEnabled) {
            if (paddingHolder != null) {
                // With padding on, the screen point is converted by the holder first. A null
                // result does nothing, and a NaN coordinate is reported instead of applied. With
                // padding on but no holder, the call does nothing at all.
                PointF pointF = paddingHolder.toRelativePoint(x, y);
                if (pointF != null) {
                    if (Float.isNaN(pointF.x) || Float.isNaN(pointF.y)) {
                        LBSReporter.reportPointToCenter();
                    } else {
                        tencentMap.a(pointF.x, pointF.y, true);
                    }
                }
            }
        } else {
            // Without padding, the raw integer coordinates go to the SDK unchanged.
            tencentMap.a(x, y);
        }
    }

    @Override public void setTrafficEnabled(boolean enable) {
        // The report is sent after the SDK call, with the same flag.
        tencentMap.b(enable);
        LBSReporter.reportTrafficEnabled(this, enable);
    }

    @Override
    public void setCustomMapStylePath(String styleResource) {
        // The style path is passed only to LBSReporter; nothing in this method changes the map.
        LBSReporter.reportCustomMapStylePath(this, styleResource);
    }

    @Override
    public void setMapCustomEnable(boolean enable) {
        // As with the style path, the flag is only reported.
        LBSReporter.reportMapCustomEnable(this, enable);
    }

    /**
     * @param options 多边形对象
     */
    @Override public Polygon addPolygon(PolygonOptions options) {
        if (options == null) {
            return null;
        }
        com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions tencentPolygonOptions =
            TencentConvertUtils.convertPolygonOptions(options);
        com.tencent.tencentmap.mapsdk.maps.model.Polygon tencentPolygon =
            tencentMap.a(tencentPolygonOptions);
        // A null native polygon gives null, so no wrapper ever holds null.
        if (tencentPolygon == null) {
            return null;
        }
        return new TencentPolygonImpl(tencentPolygon);
    }

    /**
     * @param options 圆形对象
     */
    @Override public Circle addCircle(CircleOptions options) {
        if (options == null) {
            return null;
        }
        com.tencent.tencentmap.mapsdk.maps.model.CircleOptions tencentCirCleOptions =
            TencentConvertUtils.convertCircleOptions(options);
        com.tencent.tencentmap.mapsdk.maps.model.Circle tencentCircle =
            tencentMap.a(tencentCirCleOptions);
        // A null native circle gives null, mirroring addPolygon.
        if (tencentCircle == null) {
            return null;
        }
        return new TencentCircleImpl(tencentCircle);
    }

    /**
     * 返回原始的腾讯地图对象
     */
    @Override public <T> T getInnerMap() {
        // This is an unchecked cast: a T other than TencentMap fails with ClassCastException at
        // the caller's assignment, not here.
        return (T) tencentMap;
    }

    /**
     * @param cameraChanging 地图是否正在拖动
     */
    private void setCameraChanging(boolean cameraChanging) {
        // The flag is stored before listeners are notified, so a listener that reads camera state
        // during the callback sees the new value.
        this.cameraChanging = cameraChanging;
        if (mapStatusListeners != null && !mapStatusListeners.isEmpty()) {
            for (onMapStatusChangeListener listener : mapStatusListeners) {
                listener.onMapStatusChanging(cameraChanging);
            }
        }
    }

    /**
     * 地图移动中
     */
    @Override public void onCameraChange(
        com.tencent.tencentmap.mapsdk.maps.model.CameraPosition tencentCameraPosition) {
        // The position is converted once and the same QCS object goes to all listeners. The single
        // listener comes first, then status listeners with the touch flag, then the listener set.
        CameraPosition cameraPosition = TencentConvertUtils.convertCameraPosition(
            tencentCameraPosition);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(cameraPosition);
        }
        if (mapStatusListeners != null && !mapStatusListeners.isEmpty()) {
            for (onMapStatusChangeListener listener : mapStatusListeners) {
                listener.onMapStatusChange(cameraPosition, cameraChanging);
            }
        }
        if (cameraChangeListeners != null && !cameraChangeListeners.isEmpty()) {
            for (OnCameraChangeListener listener : cameraChangeListeners) {
                listener.onCameraChange(cameraPosition);
            }
        }
    }

    /**
     * 地图停止移动后
     */
    @Override public void onCameraChangeFinished(
        com.tencent.tencentmap.mapsdk.maps.model.CameraPosition tencentCameraPosition) {
        // Uses the same fan-out order as onCameraChange, and cameraChanging is passed as it stands
        // without being reset.
        CameraPosition cameraPosition = TencentConvertUtils.convertCameraPosition(
            tencentCameraPosition);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
        if (mapStatusListeners != null && !mapStatusListeners.isEmpty()) {
            for (onMapStatusChangeListener listener : mapStatusListeners) {
                listener.onMapStatusChangeFinish(cameraPosition, cameraChanging);
            }
        }
        if (cameraChangeListeners != null && !cameraChangeListeners.isEmpty()) {
            for (OnCameraChangeListener listener : cameraChangeListeners) {
                listener.onCameraChangeFinish(cameraPosition);
            }
        }
    }

    /**
     * Forwards to onDoubleTap on the single listener and then on each set member. Like every
     * gesture override here, it returns false.
     */
    @Override public boolean a(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onDoubleTap(x, y);
        }

        if (gestureListeners != null && !gestureListeners.isEmpty()) {
            for (MapGestureListener listener : gestureListeners) {
                listener.onDoubleTap(x, y);
            }
        }

        return false;
    }

    /**
     * Takes no coordinates and forwards onMapStable to every listener.
     */
    @Override public void i() {
        if (gestureListener != null) {
            gestureListener.onMapStable();
        }

        if (gestureListeners != null && !gestureListeners.isEmpty()) {
            for (MapGestureListener listener : gestureListeners) {
                listener.onMapStable();
            }
        }
    }

    /**
     * The coordinates are dropped; onSingleTap takes no arguments.
     */
    @Override public boolean b(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onSingleTap();
        }

        if (gestureListeners != null && !gestureListeners.isEmpty()) {
            for (MapGestureListener listener : gestureListeners) {
                listener.onSingleTap();
            }
        }

        return false;
    }

    /**
     * Forwards x and y to onFling unchanged.
     */
    @Override public boolean c(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onFling(x, y);
        }

        if (gestureListeners != null && !gestureListeners.isEmpty()) {
            for (MapGestureListener listener : gestureListeners) {
                listener.onFling(x, y);
            }
        }

        return false;
    }

    /**
     * Forwards x and y to onScroll unchanged.
     */
    @Override public boolean d(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onScroll(x, y);
        }

        if (gestureListeners != null && !gestureListeners.isEmpty()) {
            for (MapGestureListener listener : gestureListeners) {
                listener.onScroll(x, y);
            }
        }

        return false;
    }

    /**
     * Forwards x and y to onLongPress unchanged.
     */
    @Override public boolean e(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onLongPress(x, y);
        }

        if (gestureListeners != null && !gestureListeners.isEmpty()) {
            for (MapGestureListener listener : gestureListeners) {
                listener.onLongPress(x, y);
            }
        }

        return false;
    }

    /**
     * 手指按下时标记地图正在被拖动
     */
    @Override public boolean f(float x, float y) {
        // Marks the movement as touch-driven before any listener sees the down event. Status
        // listeners therefore hear onMapStatusChanging(true) before onDown, and later camera
        // events carry true.
        setCameraChanging(true);

        if (gestureListener != null) {
            gestureListener.onDown(x, y);
        }

        if (gestureListeners != null && !gestureListeners.isEmpty()) {
            for (MapGestureListener listener : gestureListeners) {
                listener.onDown(x, y);
            }
        }

        return false;
    }

    /**
     * Forwards onUp but leaves cameraChanging true. Only the next programmatic camera move clears
     * it.
     */
    @Override public boolean g(float x, float y) {
        if (gestureListener != null) {
            gestureListener.onUp(x, y);
        }

        if (gestureListeners != null && !gestureListeners.isEmpty()) {
            for (MapGestureListener listener : gestureListeners) {
                listener.onUp(x, y);
            }
        }

        return false;
    }
}
