/*
 * Implements IMap by joining a NativeMap render engine to Java-side helpers that the constructor
 * builds: Transform for camera and gestures, AnnotationManager for overlays, LocationManager,
 * UiSettingsImpl and LayerManager. Callers construct it, call applyMapViewOptions (which runs
 * setupMap), then drive the lifecycle through onStart, onStop and onDestroy. Screenshots, POI
 * clicks, frame-rate caps and indoor-building changes arrive as numbered messages on a main-looper
 * handler, which calls the app listeners. Camera calls made before replayMoveCache are applied at
 * once and also recorded in moveCache, then replayed a single time. A custom GL layer and its
 * camera state are shared with the render thread under renderLock.
 */
package com.meituan.mtmap.mtsdk.core;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.mtmap.mtsdk.api.LocationSource;
import com.meituan.mtmap.mtsdk.api.Map;
import com.meituan.mtmap.mtsdk.api.MapInitializer;
import com.meituan.mtmap.mtsdk.api.MapViewOptions;
import com.meituan.mtmap.mtsdk.api.model.ArcOptions;
import com.meituan.mtmap.mtsdk.api.model.ArrowOptions;
import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.CameraUpdate;
import com.meituan.mtmap.mtsdk.api.model.CircleOptions;
import com.meituan.mtmap.mtsdk.api.model.HeatMapOptions;
import com.meituan.mtmap.mtsdk.api.model.ImageOptions;
import com.meituan.mtmap.mtsdk.api.model.IndoorBuilding;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;
import com.meituan.mtmap.mtsdk.api.model.Marker;
import com.meituan.mtmap.mtsdk.api.model.MarkerOptions;
import com.meituan.mtmap.mtsdk.api.model.MyLocationStyle;
import com.meituan.mtmap.mtsdk.api.model.Poi;
import com.meituan.mtmap.mtsdk.api.model.PolygonOptions;
import com.meituan.mtmap.mtsdk.api.model.PolylineOptions;
import com.meituan.mtmap.mtsdk.api.model.TextOptions;
import com.meituan.mtmap.mtsdk.core.annotations.AnnotationManager;
import com.meituan.mtmap.mtsdk.core.annotations.MTCustomLayer;
import com.meituan.mtmap.mtsdk.core.exception.MTMapException;
import com.meituan.mtmap.mtsdk.core.gesture.SimpleGestureListener;
import com.meituan.mtmap.mtsdk.core.interfaces.IArc;
import com.meituan.mtmap.mtsdk.core.interfaces.IArrow;
import com.meituan.mtmap.mtsdk.core.interfaces.ICircle;
import com.meituan.mtmap.mtsdk.core.interfaces.IHeatMap;
import com.meituan.mtmap.mtsdk.core.interfaces.IImage;
import com.meituan.mtmap.mtsdk.core.interfaces.IMap;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolygon;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolyline;
import com.meituan.mtmap.mtsdk.core.interfaces.IProjection;
import com.meituan.mtmap.mtsdk.core.interfaces.IText;
import com.meituan.mtmap.mtsdk.core.interfaces.IUiSettings;
import com.meituan.mtmap.mtsdk.core.interfaces.OnMapChangedListener;
import com.meituan.mtmap.mtsdk.core.location.LocationManager;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.meituan.mtmap.mtsdk.core.widgets.ScaleControlView;
import com.meituan.mtmap.rendersdk.Indoor;
import com.meituan.mtmap.rendersdk.NativeMap;
import com.meituan.mtmap.rendersdk.geojson.Feature;
import com.meituan.mtmap.rendersdk.style.layer.Layer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MapImpl implements IMap {
    /**
     * When PatchProxy reports support through this field, the methods below that check it hand
     * their arguments to PatchProxy.accessDispatch and skip their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Frame-rate cap that reaches the engine only when the handler processes message 7; setMaxFPS
     * keeps it within 1 to 60.
     */
    public int maxFps = 60;
    public NativeMap nativeMap;
    public ProjectionImpl projection;
    public Transform transform;
    public AnnotationManager annotationManager;
    public UiSettingsImpl uiSettings;
    public MapViewImpl mapView;
    public LayerManager layerManager;
    /**
     * Created in the constructor with no app listener and registered with mapView in setupMap;
     * setOnMapLoadedListener later swaps the app listener into it.
     */
    public OnMapChangedListener mapLoadedListener;
    /**
     * Zoom limits; the defaults 19 and 2 reach the engine in applyMapViewOptions, and later values
     * go through setMaxZoomLevel and setMinZoomLevel.
     */
    public float maxZoomLevel = 19f;
    public float minZoomLevel = 2f;
    /**
     * Kept here for handler message 3; setOnPOIClickListener also hands the same listener to
     * transform.
     */
    public Map.OnPOIClickListener poiClickListener;
    public Map.MapGestureListener gestureListener;
    /**
     * Colors recorded by setTrafficColor, one slot per traffic level -1 to 3; a null slot means
     * that level was never set.
     */
    public Integer[] trafficColors = new Integer[5];
    public LocationManager locationManager;
    /**
     * Custom GL layer that holds the app's renderer and the camera state the engine fills in; it
     * is replaced and removed under renderLock.
     */
    public MTCustomLayer customLayer;
    /**
     * Id under which the custom layer is added to and removed from the native map; with a single
     * id at most one custom layer exists at a time.
     */
    public String customLayerId = "MTCustomLayer01";
    public Map.OnIndoorStateChangeListener indoorStateChangeListener;
    /**
     * Building last found at the screen center; queryIndoorBuilding writes it and the handler
     * reads it later for messages 8 and 9, so the field is volatile.
     */
    public volatile IndoorBuilding indoorBuilding;
    /**
     * Native indoor helper, null until setupMap or enableIndoor creates it; every indoor call
     * below checks it for null first.
     */
    public Indoor indoor;

    /**
     * Camera calls are recorded here while the list is non-null; replayMoveCache replays them and
     * sets the field to null, after which nothing is recorded again.
     */
    public List<TransformMoveCache> moveCache = new ArrayList<>();
    /**
     * Set by getMapScreenShot; the handler gives it the bitmap carried by message 1.
     */
    public Map.OnMapScreenShotListener screenShotListener;

    /**
     * Name last passed to the engine by changeStyle; it stays null until then, which lets
     * applyMapViewOptions apply the style from the options.
     */
    public String mapStyleName;

    /**
     * True after render status 9 and false after status 4, as set by MapStatusListener; it decides
     * whether a screenshot also gets the one-argument callback.
     */
    public volatile boolean mapIdle;

    /**
     * 标记渲染线程是否完成一次渲染操作
     */
    public volatile boolean mapRenderFinish;

    /**
     * 实时修改 customLayer 时使用的锁
     */
    public Object renderLock = new Object();

    /**
     * Read by setupMap, which applies it to the new Indoor, and by the camera-finish listener,
     * which only looks up buildings while it is true.
     */
    public boolean indoorEnabled = false;
    /**
     * Buildings whose floor was set through setIndoorFloor, keyed by building id string, so a
     * building seen again resumes its last floor; disableIndoor empties it.
     */
    public volatile java.util.Map<String, IndoorBuilding> indoorBuildings =
            new HashMap<String, IndoorBuilding>();
    /**
     * Handler on the main looper, so every listener it calls runs on the main thread whichever
     * thread sent the message; onStop drops all its pending messages.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        public static ChangeQuickRedirect changeQuickRedirect;
        // Cap last sent to the engine, starting at 12; each frame-rate message calls setMaxFps
        // only when the cap actually changes, so repeated messages 5 after every camera move cost
        // nothing.
        public int currentFps = 12;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "3a1ffd0e429749403b389bc5488102ea", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "3a1ffd0e429749403b389bc5488102ea");
                return;
            }

            // Messages 1 and 3 carry their data in the Message Bundle; the others are empty and
            // act on the current fields when they are handled, not when they were sent.
            switch (msg.what) {
                // 截图回调
                case 1:
                    handleScreenShot(msg);
                    break;
                // POI 的点击回调
                case 3:
                    handlePoiClick(msg);
                    break;
                // Message 5 is sent from setupMap and after each finished camera change, returning
                // the engine to the 12 fps cap.
                case 5:
                    // 最大帧率 12
                    if (currentFps != 12) {
                        currentFps = 12;
                        nativeMap.setMaxFps(currentFps);
                    }
                    break;
                // Message 6 is sent by animateToMyLocation just before the camera starts moving.
                case 6:
                    // 最大帧率 30
                    if (currentFps != 30) {
                        currentFps = 30;
                        nativeMap.setMaxFps(currentFps);
                    }
                    break;
                // Message 7 applies maxFps, so a value set through setMaxFPS has no effect until
                // this message is handled.
                case 7:
                    // 使用设置的最大帧率
                    if (currentFps != maxFps) {
                        currentFps = maxFps;
                        nativeMap.setMaxFps(currentFps);
                    }
                    break;
                // Message 8 is sent when the view leaves indoor range or nothing indoor lies at
                // the center; with no active building it does nothing at all.
                case 8:
                    // 当前室内楼信息失效
                    if (indoorBuilding != null) {
                        if (indoorStateChangeListener != null) {
                            indoorStateChangeListener
                                    .onIndoorBuildingDeactivated(indoorBuilding);
                        }
                        removeHighlightBuilding();
                        indoorBuilding = null;
                        uiSettings.indoorView.setIndoorBuilding(null);
                    }
                    break;
                // Message 9 applies the building that queryIndoorBuilding stored: its active floor
                // goes to the engine through setIndoorFloor, which also records it in
                // indoorBuildings, and it is highlighted. The floor picker is set only at zoom 17
                // or more and only when it shows a different building, so a repeat for the same
                // building leaves the picker alone.
                case 9:
                    // 室内楼信息更新
                    setIndoorFloor(Long.parseLong(indoorBuilding.getBuildingID()),
                            indoorBuilding.getIndoorFloorNames()
                                    .get(indoorBuilding.getActiveIndex()),
                            Integer.parseInt(indoorBuilding.getIndoorFloorNums()
                                    .get(indoorBuilding.getActiveIndex())));
                    addHighlightBuilding(Long.parseLong(indoorBuilding.getBuildingID()));
                    if (nativeMap.getZoom() >= 17 && indoorBuilding != null
                            && (uiSettings.indoorView.getIndoorBuilding() == null
                                || !indoorBuilding.getBuildingID()
                                    .equals(uiSettings.indoorView.getIndoorBuilding()
                                            .getBuildingID()))) {
                        uiSettings.indoorView.setIndoorBuilding(indoorBuilding);
                    }
                    if (indoorStateChangeListener != null) {
                        indoorStateChangeListener.onIndoorLevelActivated(indoorBuilding);
                    }
                    break;
                // Message 10 is queued just before message 9 for a new building and clears the old
                // highlight and picker; unlike 8 it leaves indoorBuilding set, because that field
                // already holds the new building.
                case 10:
                    // 移除高亮及室内楼指示信息
                    removeHighlightBuilding();
                    uiSettings.indoorView.setIndoorBuilding(null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the helpers from mapView; layerManager must exist before annotationManager and
     * locationManager, since both take it. Nothing is registered with mapView here; setupMap does
     * that.
     */
    public MapImpl(MapViewImpl mapView) {
        if (PatchProxy.isSupport(new Object[]{mapView}, this, changeQuickRedirect, false, "41a17a450d30ab3b70835d31a81e6131", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapView}, this, changeQuickRedirect, false, "41a17a450d30ab3b70835d31a81e6131");
            return;
        }

        this.mapView = mapView;
        nativeMap = this.mapView.getNativeMap();
        this.projection = new ProjectionImpl(mapView);
        transform = new Transform(mapView);
        uiSettings = new UiSettingsImpl(this, mapView);
        layerManager = new LayerManager(mapView);
        annotationManager = new AnnotationManager(layerManager, mapView);
        locationManager = new LocationManager(layerManager, mapView);
        mapLoadedListener = new MapImpl.MapLoadedListener(null);
    }

    /**
     * Wires the helpers together and must run after the constructor; applyMapViewOptions calls it
     * once the UI settings are applied.
     */
    public void setupMap() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0537c86ce46727d5146724be7b23e58c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0537c86ce46727d5146724be7b23e58c");
            return;
        }

        transform.setUiSettings(uiSettings);
        // A fresh Indoor is created here, so enableIndoor later only needs enable(); with the
        // default false, setIndoorEnable runs disableIndoor, which also hides the floor picker.
        indoor = new Indoor();
        indoor.create(nativeMap);
        setIndoorEnable(indoorEnabled);
        // Render-status listeners: the load listener, the idle and render-finish tracker, then
        // uiSettings, annotationManager and transform, which all receive the same status codes.
        mapView.addOnMapChange(mapLoadedListener);
        mapView.addOnMapChange(new MapImpl.MapStatusListener());
        mapView.addOnMapChange(uiSettings);
        mapView.addOnMapChange(annotationManager);
        mapView.addOnMapChange(transform);
        // Both gesture listeners are added with the same true flag; the second forwards each
        // gesture to the app's MapGestureListener.
        transform.addGestureListener(annotationManager, true);
        transform.addGestureListener(new LiteMapGestureListener(), true);
        // Starts the engine at the 12 fps cap; the handler skips the native call when 12 is
        // already the current cap.
        handler.sendEmptyMessage(5); // 设置最大渲染帧率

        // Registered through setOnCameraChangeListener, which calls
        // transform.addCameraChangeListener, the same path an app listener takes later.
        setOnCameraChangeListener(new Map.OnCameraChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (PatchProxy.isSupport(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "90da75c175dc5605586ec521845fc9f6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{cameraPosition}, this, changeQuickRedirect, false, "90da75c175dc5605586ec521845fc9f6");
                    return;
                }

                // Each finished camera move drops the cap back to 12 fps, undoing the 30 fps that
                // animateToMyLocation raised.
                handler.sendEmptyMessage(5); // 设置最大渲染帧率
                // Indoor lookup needs zoom 17 or more and pitch 10 or less: zoom 16.5 with an
                // active building sends message 8 and deactivates it, while zoom 17.2 at pitch 5
                // queries the building at the center.
                if (indoorEnabled) {
                    if (nativeMap.getZoom() >= 17 && nativeMap.getPitch() <= 10) {
                        queryIndoorBuilding();
                    } else if (indoorBuilding != null) {
                        handler.sendEmptyMessage(8);
                    }
                }
            }
        });
    }

    /**
     * Applies view options in a fixed order: zoom limits to the engine, then UI settings, then
     * setupMap, which gives transform its uiSettings before transform.applyOptions runs.
     */
    public void applyMapViewOptions(MapViewOptions mapViewOptions) {
        if (PatchProxy.isSupport(new Object[]{mapViewOptions}, this, changeQuickRedirect, false, "fb207796ef37fdbacd1fb62680cfdc44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapViewOptions}, this, changeQuickRedirect, false, "fb207796ef37fdbacd1fb62680cfdc44");
            return;
        }

        nativeMap.setMaxZoomLevel(maxZoomLevel);
        nativeMap.setMinZoomLevel(minZoomLevel);
        uiSettings.applyOptions(mapViewOptions);
        setupMap();
        transform.applyOptions(mapViewOptions);
        // The style from the options is used only when no style has been applied yet, so a
        // changeStyle call made earlier keeps its own style.
        if (TextUtils.isEmpty(mapStyleName)) {
            changeStyle(String.valueOf(mapViewOptions.getMapStyleName()));
        }
    }

    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8a8a69e8ae8b9eab7f690b1070d461cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8a8a69e8ae8b9eab7f690b1070d461cf");
            return;
        }

        locationManager.onStart();
    }

    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "886313d5a049d5bcfd89a06256cd72bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "886313d5a049d5bcfd89a06256cd72bc");
            return;
        }

        // Removing all callbacks and messages drops queued screenshots, POI clicks, frame-rate and
        // indoor updates, and any pending onMapLoaded post, so none of them reach listeners after
        // stop.
        locationManager.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0c7f570d64ea1f084b5d87581aaf5e54", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0c7f570d64ea1f084b5d87581aaf5e54");
            return;
        }

        // clear() resets annotations and removes the custom layer before the indoor helper is
        // destroyed; indoor is null if neither setupMap nor enableIndoor ever ran.
        clear();
        if (indoor != null) {
            indoor.destroy();
        }
    }

    public void restoreMemo(MapMemo mapMemo) {
        if (PatchProxy.isSupport(new Object[]{mapMemo}, this, changeQuickRedirect, false, "2c4cd1c83e57a2975a6f2df6959f11d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapMemo}, this, changeQuickRedirect, false, "2c4cd1c83e57a2975a6f2df6959f11d0");
            return;
        }

        uiSettings.restoreState(mapMemo);
        transform.saveState(mapMemo);
    }

    public void saveMemo(MapMemo mapMemo) {
        if (PatchProxy.isSupport(new Object[]{mapMemo}, this, changeQuickRedirect, false, "aa1f3bbd692d2cd26e44284a700087b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mapMemo}, this, changeQuickRedirect, false, "aa1f3bbd692d2cd26e44284a700087b5");
            return;
        }

        transform.restoreState(mapMemo);
        uiSettings.saveState(mapMemo);
    }

    /**
     * 重播缓存的相机操作，之后不再缓存
     */
    public void replayMoveCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6623fc56e20a19b7cc0619475ca9109", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6623fc56e20a19b7cc0619475ca9109");
            return;
        }

        // 更新焦点
        if (getTransform() != null && getTransform().getFocalPoint() != null) {
            getTransform().setFocalPoint(getTransform().getFocalPoint(), true);
        }

        // 隐藏气泡
        if (getAnnotationManager() != null) {
            getAnnotationManager().hideInfoWindows();
        }

        // An empty or already-null cache still ends as null, so recording stops after the first
        // call whatever was cached.
        if (moveCache == null || moveCache.isEmpty()) {
            moveCache = null;
            return;
        }
        // The entries are copied and moveCache is set to null before replaying, because
        // moveCamera, animateCamera, stopAnimation and changeTilt append to moveCache while it is
        // non-null; replaying over the live list would add entries to it during the loop.
        List<TransformMoveCache> buf = new ArrayList<>(moveCache);
        moveCache.clear();
        moveCache = null;
        for (int i = 0; i < buf.size(); i++) {
            TransformMoveCache item = buf.get(i);
            switch (item.type) {
                case MOVE_CAMERA:
                    moveCamera(item.cameraUpdate, item.callback);
                    break;
                case ANIMATE_CAMERA:
                    // 只有最后一次动画保留时长
                    long duration = 0;
                    if (i == buf.size() - 1) {
                        duration = item.duration;
                    }
                    animateCamera(item.cameraUpdate, duration, item.callback);
                    break;
                case STOP_ANIMATION:
                    stopAnimation();
                    break;
                case CHANGE_TILT:
                    // Tilt goes straight to transform here; moveCache is already null, so nothing
                    // is recorded either way.
                    transform.setTilt(item.tilt);
                    break;
                default:
                    break;
            }
        }
        buf.clear();
    }

    /**
     * 查询屏幕中心的室内楼，并通过 handler 通知更新
     */
    private void queryIndoorBuilding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b3a12c454bea7bd46bdbfe09a0ecbe4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b3a12c454bea7bd46bdbfe09a0ecbe4");
            return;
        }
        // The feature query runs on the GL thread through postGLThread, wrapped in a FutureTask so
        // that this thread can wait for its result.
        FutureTask<List<Feature>> futureTask = new FutureTask<>(new Callable<List<Feature>>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public List<Feature> call() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "854537ed930fdcf418ead7f16bcfbcc7", 4611686018427387904L)) {
                    return (List<Feature>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "854537ed930fdcf418ead7f16bcfbcc7");
                }
                // Features rendered at the exact center of the view, for example at (540, 960) on
                // a 1080 by 1920 view.
                return nativeMap.queryRenderedFeatures(mapView.getWidth() / 2f,
                        mapView.getHeight() / 2f);
            }
        });
        mapView.postGLThread(futureTask);
        try {
            // Blocks the calling thread for up to 1000 ms; a timeout, an interruption or a failing
            // query is caught below and no message is sent, so the current building state stays as
            // it was.
            List<Feature> features = futureTask.get(1000, TimeUnit.MILLISECONDS);
            boolean containsIndoor = false;
            if (features != null) {
                // Only the first feature whose source-layer contains indoor_building is used;
                // every path through the block below ends the loop.
                for (Feature feature : features) {
                    if (feature != null && feature.getStringProperty("source-layer")
                            .contains("indoor_building")) {
                        containsIndoor = true;
                        // Each new building gets a new IndoorBuilding object, so the ones kept in
                        // indoorBuildings are not overwritten. The handler reads the field when
                        // messages 9 and 10 run, not when they are sent.
                        if (indoorBuilding == null) {
                            indoorBuilding = new IndoorBuilding();
                        }
                        // Same id as the current building: no message is sent and indoorBuilding
                        // is left as it is, so the handler sees no change and listeners are not
                        // called again.
                        if (feature.getId().equals(indoorBuilding.getBuildingID()) && indoorBuilding
                                .getBuildingID() != null) {
                            //同一群楼面，不需要任何事件通知
                            break;
                        }
                        // Message 10 is queued before message 9, so the handler first clears the
                        // old highlight and picker and then applies the new building.
                        handler.sendEmptyMessage(10);
                        indoorBuilding = new IndoorBuilding();
                        indoorBuilding.setBuildingID(feature.getId());
                        if (feature.hasProperty("poiid")) {
                            indoorBuilding.setPoiID(feature.getStringProperty("poiid"));
                        }
                        if (feature.hasProperty("poiname")) {
                            indoorBuilding.setName(feature.getStringProperty("poiname"));
                        }
                        // floornames is split on semicolons, so "B1;F1;F2" gives [B1, F1, F2];
                        // names and numbers are later read at the same active index, so position i
                        // of each list must describe the same floor.
                        if (feature.hasProperty("floornames")) {
                            indoorBuilding.setIndoorFloorNames(
                                    Arrays.asList(feature.getStringProperty("floornames")
                                            .split(";")));
                        }
                        // floornums arrives in brackets: "[-1,1,2]" loses them and splits on
                        // commas into [-1, 1, 2], kept as strings that handler message 9 parses
                        // with Integer.parseInt.
                        if (feature.hasProperty("floornums")) {
                            indoorBuilding.setIndoorFloorNums(
                                    Arrays.asList(feature.getStringProperty("floornums")
                                            .replaceAll("\\[", "").replaceAll("]", "")
                                            .split(",")));
                        }
                        if (feature.hasProperty("dfloorname")) {
                            indoorBuilding
                                    .setDefaultFloorName(feature.getStringProperty("dfloorname"));
                        }
                        if (feature.hasProperty("dfloornum")) {
                            indoorBuilding
                                    .setDefaultFloorNum(feature.getStringProperty("dfloornum"));
                        }
                        // A building seen before keeps the floor last chosen for it, taken from
                        // indoorBuildings. A new building starts on its default floor, or on its
                        // first floor when dfloornum is not among the floor numbers.
                        if (indoorBuildings != null && indoorBuildings
                                .containsKey(indoorBuilding.getBuildingID())) {
                            indoorBuilding.setActiveIndex(
                                    indoorBuildings.get(indoorBuilding.getBuildingID())
                                            .getActiveIndex());
                        } else {
                            // With floornums [-1, 1, 2] and dfloornum "1", indexOf gives 1; a
                            // dfloornum of "5" gives -1, which Math.max raises to 0.
                            indoorBuilding.setActiveIndex(Math.max(0, indoorBuilding
                                    .getIndoorFloorNums()
                                    .indexOf(feature.getStringProperty("dfloornum"))));
                        }
                        handler.sendEmptyMessage(9);
                        break;
                    }
                }
            }
            // Nothing indoor at the center, including an empty or null feature list, sends message
            // 8 so that any active building is deactivated.
            if (!containsIndoor) {
                handler.sendEmptyMessage(8);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the main-looper handler so other components can post the numbered messages handled
     * above, such as 1 for screenshots and 3 for POI clicks.
     */
    public Handler getMessageHandler() {
        return handler;
    }

    /**
     * Reads the bitmap stored under map_bitmap. The two-argument callback always fires, with 1 for
     * an idle map and 0 otherwise; the one-argument callback fires only for an idle map, so a
     * listener using only that one hears nothing while the map is rendering.
     */
    private void handleScreenShot(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "e4b56c9a044e05e2d0835b2bfd9d5499", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "e4b56c9a044e05e2d0835b2bfd9d5499");
            return;
        }

        Bitmap bitmap = msg.getData().getParcelable("map_bitmap");
        if (screenShotListener != null) {
            screenShotListener.onMapScreenShot(bitmap, mapIdle ? 1 : 0);
            if (mapIdle) {
                if (screenShotListener != null) {
                    screenShotListener.onMapScreenShot(bitmap);
                }
            }
        }
    }

    /**
     * Reads the tapped Poi stored under map_poi; with no listener or no Poi in the message nothing
     * happens.
     */
    private void handlePoiClick(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "5fae2d2cb1c258b599829c6bb42372c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "5fae2d2cb1c258b599829c6bb42372c4");
            return;
        }

        if (poiClickListener != null) {
            Poi poi = msg.getData()
                    .getParcelable("map_poi");//取出被点击的 POI
            if (poi != null) {
                poiClickListener.onPOIClick(poi);
            }
        }
    }

    public Transform getTransform() {
        return transform;
    }

    @Override
    public IUiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * On the render thread the camera state stored in customLayer is preferred, read under
     * renderLock so setCustomRenderer or clear cannot drop the layer midway. Other threads, or a
     * missing layer or state, use the engine's position, then transform.cameraPosition when the
     * engine gives nothing.
     */
    @Override
    public CameraPosition getCameraPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8386db122bc5fdcfb8afebae7a45523", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8386db122bc5fdcfb8afebae7a45523");
        }

        // 在渲染线程内调用时，优先返回 customLayer 中存的相机参数
        if (Thread.currentThread() == mapView.getMapRender().getRenderThread()) {
            synchronized (renderLock) {
                if (customLayer != null && customLayer.getCameraState() != null) {
                    return new CameraPosition(
                            new LatLng(customLayer.getCameraState().latitude,
                                    customLayer.getCameraState().longitude),
                            customLayer.getCameraState().zoom,
                            customLayer.getCameraState().pitch,
                            customLayer.getCameraState().bearing);
                }
            }
        }

        CameraPosition pos = CameraPosition.getFromRender(nativeMap.getCameraPosition());
        // 渲染引擎取不到时使用 transform 中记录的相机参数
        if (pos == null && transform != null) {
            pos = transform.cameraPosition;
        }
        return pos;
    }

    @Override
    public IProjection getProjection() {
        return this.projection;
    }

    public Object getRenderLock() {
        return renderLock;
    }

    @Override
    public MTCustomLayer getCustomLayer() {
        return customLayer;
    }

    /**
     * Copies the custom layer's view matrix into a new float array under renderLock, narrowing
     * each element; no layer, no camera state or an empty matrix gives a zero-length array rather
     * than null, so callers must check the length.
     */
    @Override
    public float[] getViewMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b952323d3884c6ca12460033eda1da7", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b952323d3884c6ca12460033eda1da7");
        }

        synchronized (renderLock) {
            if (customLayer != null && customLayer.getCameraState() != null
                    && customLayer.getCameraState().viewMatrix != null
                    && customLayer.getCameraState().viewMatrix.length > 0) {
                float[] floats = new float[customLayer.getCameraState().viewMatrix.length];
                for (int i = 0; i < floats.length; i++) {
                    floats[i] = (float) customLayer.getCameraState().viewMatrix[i];
                }
                return floats;
            }
        }
        return new float[0];
    }

    /**
     * Same copy as getViewMatrix but for the projection matrix; a missing layer, state or matrix
     * gives a zero-length array.
     */
    @Override
    public float[] getProjectionMatrix() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbde7e6dff80a36ec08e42cf9ad2a81b", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbde7e6dff80a36ec08e42cf9ad2a81b");
        }

        synchronized (renderLock) {
            if (customLayer != null && customLayer.getCameraState() != null
                    && customLayer.getCameraState().projectionMatrix != null) {
                float[] floats = new float[customLayer.getCameraState().projectionMatrix.length];
                for (int i = 0; i < floats.length; i++) {
                    floats[i] = (float) customLayer.getCameraState().projectionMatrix[i];
                }
                return floats;
            }
        }
        return new float[0];
    }

    /**
     * Keeps at most one custom layer under customLayerId. Passing the renderer already installed
     * does nothing; any other value first removes the current layer under renderLock, then null
     * stops there, and a non-null renderer gets a new layer sized to the current surface.
     */
    @Override
    public void setCustomRenderer(GLSurfaceView.Renderer renderer) {
        if (PatchProxy.isSupport(new Object[]{renderer}, this, changeQuickRedirect, false, "894234f0f1ef6c9e01354827ac37886b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{renderer}, this, changeQuickRedirect, false, "894234f0f1ef6c9e01354827ac37886b");
            return;
        }

        if (customLayer != null) {
            if (customLayer.getRenderer() == renderer) {
                return;
            } else {
                // 删除这层
                synchronized (renderLock) {
                    if (nativeMap != null) {
                        nativeMap.removeLayer(customLayerId);
                    }
                    customLayer = null;
                }
            }
        }
        if (renderer == null) {
            // 当前不包含这层，而且入参 renderer = null
            // 什么都不用做了
            return;
        }
        customLayer = new MTCustomLayer(Layer.LayerType.Point,
                customLayerId,
                mapView.getMapRender().getSurfaceWidth(),
                mapView.getMapRender().getSurfaceHeight(),
                renderer);
        nativeMap.addLayer(customLayer);
        // Asks the engine for a new frame so that the newly added layer is drawn.
        nativeMap.requireUpdate();
    }

    @Override
    public void requireUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d151eb103dec3d653df0895654a85e3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d151eb103dec3d653df0895654a85e3a");
            return;
        }

        nativeMap.requireUpdate();
    }

    /**
     * Only stores the cap; it reaches the engine when the handler processes message 7. Zero, a
     * negative value or anything above 60 is logged and ignored, keeping the previous cap.
     */
    @Override
    public void setMaxFPS(int fps) {
        if (PatchProxy.isSupport(new Object[]{new Integer(fps)}, this, changeQuickRedirect, false, "12e117bd6b9f4ff23f8b98c745a506cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(fps)}, this, changeQuickRedirect, false, "12e117bd6b9f4ff23f8b98c745a506cb");
            return;
        }

        if (fps > 0 && fps <= 60) {
            this.maxFps = fps;
        } else {
            LogUtil.logWarn("maxFPS need between (0,60], but your value is:" + fps);
        }
    }

    @Override
    public boolean isIndoorEnable() {
        return indoorEnabled;
    }

    /**
     * Stores the flag before acting, so the camera-finish listener sees the new value; true runs
     * enableIndoor and false runs disableIndoor even when indoor was already off.
     */
    @Override
    public void setIndoorEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6b8cdcd5f582af0b8711d5ef97b28e66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6b8cdcd5f582af0b8711d5ef97b28e66");
            return;
        }

        this.indoorEnabled = enable;
        if (this.indoorEnabled) {
            enableIndoor();
        } else {
            disableIndoor();
        }
    }

    /**
     * Without a native map nothing happens, not even creating Indoor. Otherwise Indoor is created
     * on first use or re-enabled, and the center is queried at once, whatever the zoom, instead of
     * waiting for the next finished camera move.
     */
    private void enableIndoor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89ee7e2c4c93eed00ea768c9eb42f6e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89ee7e2c4c93eed00ea768c9eb42f6e8");
            return;
        }

        if (nativeMap != null) {
            if (indoor == null) {
                indoor = new Indoor();
                indoor.create(nativeMap);
            } else {
                indoor.enable();
            }
            queryIndoorBuilding();
        }
    }

    private void disableIndoor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5b2d85c3cb542df71070cd22e18b077", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5b2d85c3cb542df71070cd22e18b077");
            return;
        }

        // Every building remembered in indoorBuildings is put back on its default floor (its first
        // floor when the default is not among its floor numbers) and unhighlighted, then
        // forgotten. Enabling indoor again starts every building on its default floor.
        if (indoorBuildings != null) {
            for (String key : indoorBuildings.keySet()) {
                IndoorBuilding ib = indoorBuildings.get(key);
                if (ib != null) {
                    int index = Math.max(0,
                            ib.getIndoorFloorNums().indexOf(ib.getDefaultFloorNum()));
                    setIndoorFloor(Long.parseLong(ib.getBuildingID()),
                            ib.getIndoorFloorNames().get(index),
                            Integer.parseInt(ib.getIndoorFloorNums().get(index)));
                    removeHighlightBuilding(Long.parseLong(ib.getBuildingID()));
                }
            }
            indoorBuildings.clear();
        }
        // The floor picker is hidden even when no building was remembered.
        if (uiSettings.indoorView.getIndoorBuilding() != null) {
            uiSettings.indoorView.setIndoorBuilding(null);
        }
        if (indoor != null) {
            indoor.disable();
        }
    }

    /**
     * 设置指定楼层
     *
     * @param buildingId long 楼面id
     * @param floorName  String 楼层名称
     * @param floorNum   int 楼层号
     */
    @Override
    public void setIndoorFloor(long buildingId, String floorName, int floorNum) {
        if (PatchProxy.isSupport(new Object[]{new Long(buildingId), floorName, new Integer(floorNum)}, this, changeQuickRedirect, false, "8a0eb1f8299655b6ca713dbf993df2ae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(buildingId), floorName, new Integer(floorNum)}, this, changeQuickRedirect, false, "8a0eb1f8299655b6ca713dbf993df2ae");
            return;
        }

        // The floor always goes to the engine, but Java state changes only when buildingId matches
        // the current building: its active index becomes the position of floorNum among its floor
        // numbers, so floorNum 2 in [-1, 1, 2] gives 2, and the building is stored in
        // indoorBuildings so a later query restores that floor.
        if (indoor != null) {
            indoor.setIndoorFloor(buildingId, floorName, floorNum);
            if (indoorBuilding != null && indoorBuilding.getBuildingID().equals(buildingId + "")) {
                indoorBuilding.setActiveIndex(indoorBuilding.getIndoorFloorNums().indexOf(floorNum + ""));
                if (indoorBuildings != null && indoorBuilding != null) {
                    indoorBuildings.put(indoorBuilding.getBuildingID(), indoorBuilding);
                }
            }
        }
    }

    /**
     * 设置楼面高亮
     *
     * @param buildingId 楼面id
     */
    @Override
    public void addHighlightBuilding(long buildingId) {
        if (PatchProxy.isSupport(new Object[]{new Long(buildingId)}, this, changeQuickRedirect, false, "a9525189e45017e4cc2ee1f7b3891081", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(buildingId)}, this, changeQuickRedirect, false, "a9525189e45017e4cc2ee1f7b3891081");
            return;
        }

        if (indoor != null) {
            indoor.addHighlightBuilding(buildingId);
        }
    }

    /**
     * 取消指定楼面的高亮
     *
     * @param buildingId 楼面id
     */
    @Override
    public void removeHighlightBuilding(long buildingId) {
        if (PatchProxy.isSupport(new Object[]{new Long(buildingId)}, this, changeQuickRedirect, false, "0f08c9ca32f751addfbc959f3e8af542", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(buildingId)}, this, changeQuickRedirect, false, "0f08c9ca32f751addfbc959f3e8af542");
            return;
        }

        if (indoor != null) {
            indoor.removeHighlightBuilding(buildingId);
        }
    }

    /**
     * 取消全部高亮
     */
    @Override
    public void removeHighlightBuilding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05f670805d1e2fbc5b679a567cdc760c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05f670805d1e2fbc5b679a567cdc760c");
            return;
        }

        if (indoor != null) {
            indoor.removeHighlightBuilding();
        }
    }

    /**
     * 设置IndoorState回调
     *
     * @param listener 室内状态变化回调
     */
    @Override
    public void setOnIndoorStateChangeListener(Map.OnIndoorStateChangeListener listener) {
        // Called from the handler on the main thread: onIndoorLevelActivated for message 9 and
        // onIndoorBuildingDeactivated for message 8.
        this.indoorStateChangeListener = listener;
    }

    /**
     * Every add method from here to addArrow delegates to annotationManager, which holds the
     * created overlays until clear() resets it.
     */
    @Override
    public IMarker addMarker(MarkerOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, false, "4e3bc06673102d01bf567c2dfbaca30a", 4611686018427387904L)) {
            return (IMarker) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, false, "4e3bc06673102d01bf567c2dfbaca30a");
        }

        return annotationManager.addMarker(options);
    }

    @Override
    public Collection<IMarker> addMarkerList(List<MarkerOptions> markerOptionsList) {
        if (PatchProxy.isSupport(new Object[]{markerOptionsList}, this, changeQuickRedirect, false, "5f89389e059fc66509299dd954d2a8d8", 4611686018427387904L)) {
            return (Collection<IMarker>) PatchProxy.accessDispatch(new Object[]{markerOptionsList}, this, changeQuickRedirect, false, "5f89389e059fc66509299dd954d2a8d8");
        }

        return annotationManager.addMarkers(markerOptionsList);

    }

    @Override
    public IPolyline addPolyLine(PolylineOptions polylineOptions) {
        if (PatchProxy.isSupport(new Object[]{polylineOptions}, this, changeQuickRedirect, false, "216b9a401f9fe9c9366b7e9df87210d1", 4611686018427387904L)) {
            return (IPolyline) PatchProxy.accessDispatch(new Object[]{polylineOptions}, this, changeQuickRedirect, false, "216b9a401f9fe9c9366b7e9df87210d1");
        }

        return annotationManager.addPolyline(polylineOptions);
    }

    @Override
    public IPolygon addPolygon(PolygonOptions polygonOptions) {
        if (PatchProxy.isSupport(new Object[]{polygonOptions}, this, changeQuickRedirect, false, "24d6cc15e6606735ea64056704ff2112", 4611686018427387904L)) {
            return (IPolygon) PatchProxy.accessDispatch(new Object[]{polygonOptions}, this, changeQuickRedirect, false, "24d6cc15e6606735ea64056704ff2112");
        }

        return annotationManager.addPolygon(polygonOptions);

    }

    @Override
    public IHeatMap addHeatOverlay(HeatMapOptions heatMapOptions) {
        if (PatchProxy.isSupport(new Object[]{heatMapOptions}, this, changeQuickRedirect, false, "dc8c6c3f27db7e5bc9e7faa0179490da", 4611686018427387904L)) {
            return (IHeatMap) PatchProxy.accessDispatch(new Object[]{heatMapOptions}, this, changeQuickRedirect, false, "dc8c6c3f27db7e5bc9e7faa0179490da");
        }

        return annotationManager.addHeatMap(heatMapOptions);
    }

    @Override
    public IText addText(TextOptions textOptions) {
        if (PatchProxy.isSupport(new Object[]{textOptions}, this, changeQuickRedirect, false, "02aefe5f2676889eb8d9a95bc841dd3a", 4611686018427387904L)) {
            return (IText) PatchProxy.accessDispatch(new Object[]{textOptions}, this, changeQuickRedirect, false, "02aefe5f2676889eb8d9a95bc841dd3a");
        }

        return annotationManager.addText(textOptions);
    }

    @Override
    public ICircle addCircle(CircleOptions circleOptions) {
        if (PatchProxy.isSupport(new Object[]{circleOptions}, this, changeQuickRedirect, false, "b633fd2bae9f7d77d3b89e4acc6d7f4a", 4611686018427387904L)) {
            return (ICircle) PatchProxy.accessDispatch(new Object[]{circleOptions}, this, changeQuickRedirect, false, "b633fd2bae9f7d77d3b89e4acc6d7f4a");
        }

        return annotationManager.addCircle(circleOptions);
    }

    @Override
    public IArc addArc(ArcOptions arcOptions) {
        if (PatchProxy.isSupport(new Object[]{arcOptions}, this, changeQuickRedirect, false, "d8cf2daf6d5354cf352ce11d1ad807b9", 4611686018427387904L)) {
            return (IArc) PatchProxy.accessDispatch(new Object[]{arcOptions}, this, changeQuickRedirect, false, "d8cf2daf6d5354cf352ce11d1ad807b9");
        }

        return annotationManager.addArc(arcOptions);
    }

    @Override
    public IImage addImage(ImageOptions imageOptions) {
        if (PatchProxy.isSupport(new Object[]{imageOptions}, this, changeQuickRedirect, false, "50e3a36ad3c4fad26bbff2fa053e0580", 4611686018427387904L)) {
            return (IImage) PatchProxy.accessDispatch(new Object[]{imageOptions}, this, changeQuickRedirect, false, "50e3a36ad3c4fad26bbff2fa053e0580");
        }

        return annotationManager.addImage(imageOptions);
    }

    @Override
    public IArrow addArrow(ArrowOptions arrowOptions) {
        if (PatchProxy.isSupport(new Object[]{arrowOptions}, this, changeQuickRedirect, false, "fe8fa4753a9fe06d3e2d6f8f9c52b044", 4611686018427387904L)) {
            return (IArrow) PatchProxy.accessDispatch(new Object[]{arrowOptions}, this, changeQuickRedirect, false, "fe8fa4753a9fe06d3e2d6f8f9c52b044");
        }

        return annotationManager.addArrow(arrowOptions);
    }

    /**
     * Records the move while moveCache is non-null and applies it at once either way; the move
     * goes through transform.animateCamera with no duration, and the cache entry stores 0.
     */
    @Override
    public void moveCamera(CameraUpdate cameraUpdate,
            final Map.CancelableCallback cancelableCallback) {
        if (PatchProxy.isSupport(new Object[]{cameraUpdate, cancelableCallback}, this, changeQuickRedirect, false, "ac6e0efa9b1fd657ee3a0c23bb340e31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cameraUpdate, cancelableCallback}, this, changeQuickRedirect, false, "ac6e0efa9b1fd657ee3a0c23bb340e31");
            return;
        }

        if (moveCache != null) {
            moveCache.add(new TransformMoveCache(
                    TransformMoveCache.TransformMoveCacheType.MOVE_CAMERA
                    , cameraUpdate, 0, cancelableCallback));
        }
        transform.animateCamera(this, cameraUpdate, cancelableCallback);
    }

    /**
     * Records the call with its duration while caching is on, then runs it through
     * transform.animateCameraDuration; replayMoveCache later reruns it with duration 0 unless it
     * is the last cached entry.
     */
    @Override
    public void animateCamera(CameraUpdate cameraUpdate, long duration,
            final Map.CancelableCallback cancelableCallback) {
        if (PatchProxy.isSupport(new Object[]{cameraUpdate, new Long(duration), cancelableCallback}, this, changeQuickRedirect, false, "c58a5505c767b1ec6fc5f7e19809abb8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cameraUpdate, new Long(duration), cancelableCallback}, this, changeQuickRedirect, false, "c58a5505c767b1ec6fc5f7e19809abb8");
            return;
        }

        if (moveCache != null) {
            moveCache.add(new TransformMoveCache(
                    TransformMoveCache.TransformMoveCacheType.ANIMATE_CAMERA
                    , cameraUpdate, duration, cancelableCallback));
        }
        transform.animateCameraDuration(this, cameraUpdate, duration, cancelableCallback);
    }

    /**
     * Asks the engine for a camera that fits bounds with padding. Any exception, including the one
     * a null bounds raises in bounds.toRender(), is swallowed and treated like a null result: the
     * failure is logged with the bounds and padding, and the current transform.cameraPosition is
     * returned instead.
     */
    @Override
    public CameraPosition getCameraForLatLngBounds(@Nullable LatLngBounds bounds,
            final int[] padding) {
        if (PatchProxy.isSupport(new Object[]{bounds, padding}, this, changeQuickRedirect, false, "81a22df2867be1141c2fe097eeeb3c83", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(new Object[]{bounds, padding}, this, changeQuickRedirect, false, "81a22df2867be1141c2fe097eeeb3c83");
        }

        com.meituan.mtmap.rendersdk.CameraPosition cameraPosition = null;
        try {
            cameraPosition = nativeMap.getCameraForLatLngBounds(bounds.toRender(),
                    padding);
        } catch (Exception e) {
        }
        if (cameraPosition != null) {
            Sniffer.a("MD_map", "mt_sdk", "Map.getCameraForLatLngBounds");
            CameraPosition position = CameraPosition.getFromRender(cameraPosition);
            return position;
        } else {
            LogUtil.logRaw(
                    "Map.getCameraForLatLngBounds() failed!!  latLngBounds is: "
                            + bounds);
            Sniffer.a("MD_map", "mt_sdk", "Map.getCameraForLatLngBounds",
                    "Map.getCameraForLatLngBounds() failed!!",
                    InnerConstant.buildErrorJson(
                            "Map.getCameraForLatLngBounds() failed!! params is: latLngBounds:"
                                    + bounds + " padding:" + Arrays.toString(padding)));
            LogUtil.logToLogan(
                    "Map.getCameraForLatLngBounds() failed!! params is: latLngBounds:"
                            + bounds + " padding:" + Arrays.toString(padding));
            return transform.cameraPosition;
        }
    }

    /**
     * The click, long-click and touch listener setters below all hand their listener to transform.
     */
    @Override
    public void setOnMapClickListener(Map.OnMapClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "b933130c5c19e24a5ca52ceb93fa9bc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "b933130c5c19e24a5ca52ceb93fa9bc7");
            return;
        }

        transform.setOnMapClickListener(listener);
    }

    /**
     * Registers with mapView beside the internal listeners from setupMap, so it receives the same
     * render statuses, such as 7 when the map finishes loading.
     */
    @Override
    public void addMapChangeListener(OnMapChangedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "269d6f887f60974780f5f1730520091a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "269d6f887f60974780f5f1730520091a");
            return;
        }

        mapView.addOnMapChange(listener);
    }

    /**
     * True from render status 2 until the next status 4, as tracked by MapStatusListener.
     */
    @Override
    public boolean isMapRenderFinish() {
        return mapRenderFinish;
    }

    @Override
    public void setOnMapLongClickListener(Map.OnMapLongClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "163c5690679e6dabdc63abcdaa944896", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "163c5690679e6dabdc63abcdaa944896");
            return;
        }

        transform.setOnMapLongClickListener(listener);
    }

    @Override
    public void setOnMapTouchListener(Map.OnMapTouchListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "ca8ec37d916cbe619f325265afa44f13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "ca8ec37d916cbe619f325265afa44f13");
            return;
        }

        transform.setOnMapTouchListener(listener);
    }

    /**
     * Moves the transform's focal point to the screen pixel (x, y), with the same true flag that
     * replayMoveCache uses.
     */
    @Override
    public void setPointToCenter(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, "30987ad2dc3837095f661d02ee42a038", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, "30987ad2dc3837095f661d02ee42a038");
            return;
        }

        if (this.getProjection() != null) {
            PointF pointF = new PointF(x, y);
            this.getTransform().setFocalPoint(pointF, true);
        }
    }

    /**
     * Converts fractions of the view size to pixels, truncating: 0.5 and 0.75 on a 1080 by 1920
     * view give (540, 1440).
     */
    @Override
    public void setCameraCenterProportion(float percentOfWidth, float percentOfHeight) {
        if (PatchProxy.isSupport(new Object[]{new Float(percentOfWidth), new Float(percentOfHeight)}, this, changeQuickRedirect, false, "0c21a80ad4734a10939a27f26626d6ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(percentOfWidth), new Float(percentOfHeight)}, this, changeQuickRedirect, false, "0c21a80ad4734a10939a27f26626d6ea");
            return;
        }

        this.setPointToCenter((int) (mapView.getWidth() * percentOfWidth),
                (int) (mapView.getHeight() * percentOfHeight));
    }

    /**
     * Recorded as CHANGE_TILT while caching is on, and applied to transform at once either way.
     */
    @Override
    public void changeTilt(double tilt) {
        if (PatchProxy.isSupport(new Object[]{new Double(tilt)}, this, changeQuickRedirect, false, "15c3a816ffaf0c208d092b4196f01fa4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(tilt)}, this, changeQuickRedirect, false, "15c3a816ffaf0c208d092b4196f01fa4");
            return;
        }

        if (moveCache != null) {
            moveCache.add(new TransformMoveCache(
                    TransformMoveCache.TransformMoveCacheType.CHANGE_TILT
                    , tilt));
        }
        transform.setTilt(tilt);
    }

    /**
     * Passes the listener to transform.addCameraChangeListener, the same call that setupMap uses
     * for its internal frame-rate and indoor listener.
     */
    @Override
    public void setOnCameraChangeListener(Map.OnCameraChangeListener cameraChangeListener) {
        if (PatchProxy.isSupport(new Object[]{cameraChangeListener}, this, changeQuickRedirect, false, "a62612061f4c3df322b89e3439dfaf1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cameraChangeListener}, this, changeQuickRedirect, false, "a62612061f4c3df322b89e3439dfaf1d");
            return;
        }

        transform.addCameraChangeListener(cameraChangeListener);
    }

    /**
     * Marker, polyline and info-window listeners and the adapter below are all handed to
     * annotationManager.
     */
    @Override
    public void setOnMarkerClickListener(Map.OnMarkerClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "2e3b2bbaaf780e4bdd68df69f1b422d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "2e3b2bbaaf780e4bdd68df69f1b422d9");
            return;
        }

        annotationManager.setMarkerClickListener(listener);
    }

    @Override
    public void setOnMarkerDragListener(Map.OnMarkerDragListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "e8ea3eb8f1e8b5de52f00f1a123f9385", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "e8ea3eb8f1e8b5de52f00f1a123f9385");
            return;
        }

        annotationManager.setMarkerDragListener(listener);
    }

    @Override
    public void setOnPolylineClickListener(Map.OnPolylineClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "85edf122d5beb0ff510e58a238be77ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "85edf122d5beb0ff510e58a238be77ff");
            return;
        }

        annotationManager.setPolylineClickListener(listener);
    }

    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "8995d9516cdfbff745ae286082655846", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "8995d9516cdfbff745ae286082655846");
            return;
        }

        annotationManager.setInfoWindowAdapter(adapter);
    }

    @Override
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "80e148070c39f8e63f73653c9b448873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "80e148070c39f8e63f73653c9b448873");
            return;
        }

        annotationManager.setOnInfoWindowClickListener(listener);
    }

    @Override
    public void setOnInfoWindowLongClickListener(Map.OnInfoWindowLongClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "3fe78ab81bbe6782cadbd85beb27922a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "3fe78ab81bbe6782cadbd85beb27922a");
            return;
        }

        annotationManager.setOnInfoWindowLongClickListener(listener);
    }

    /**
     * Location style, enabling, source and change listener all live in locationManager; the
     * methods below only forward to it.
     */
    @Override
    public MyLocationStyle getMyLocationStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2d5aba0c3cf368dffc813e3e5a3637f0", 4611686018427387904L)) {
            return (MyLocationStyle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2d5aba0c3cf368dffc813e3e5a3637f0");
        }

        return locationManager.getMyLocationStyle();
    }

    @Override
    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        if (PatchProxy.isSupport(new Object[]{myLocationStyle}, this, changeQuickRedirect, false, "39ed877531c7f1141d2266497af303f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{myLocationStyle}, this, changeQuickRedirect, false, "39ed877531c7f1141d2266497af303f9");
            return;
        }

        locationManager.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public boolean isMyLocationEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23672d5eef0299fc8da9629853a0d165", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23672d5eef0299fc8da9629853a0d165");
        }

        return locationManager.isMyLocationEnabled();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void setMyLocationEnabled(final boolean locationEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(locationEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dd7263b85caa4ae25e331d21964c8afe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(locationEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dd7263b85caa4ae25e331d21964c8afe");
            return;
        }

        locationManager.setMyLocationEnabled(locationEnabled);
    }

    @Override
    public void setLocationSource(LocationSource source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "42e1458820306d9fe6d579c6355fd6df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "42e1458820306d9fe6d579c6355fd6df");
            return;
        }

        locationManager.setLocationSource(source);
    }

    /**
     * Logs an event named mtmapsdk_get_userlocation on every call, adding the location's text when
     * there is one, then returns locationManager's value, which may be null.
     */
    @Override
    public Location getMyLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b383d4108777031a409746f435997964", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b383d4108777031a409746f435997964");
        }

        Location location = locationManager.getMyLocation();
        final java.util.Map<String, Object> map = new HashMap<>();
        if (location != null) {
            map.put("location", location.toString());
        }
        LogUtil.logEvent("mtmapsdk_get_userlocation", map);
        return location;
    }

    /**
     * Raises the cap to 30 fps for the move; the next finished camera change sends message 5 and
     * lowers it back to 12.
     */
    @Override
    public void animateToMyLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42cee99e7f3e6a2365bbadaaa385c900", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42cee99e7f3e6a2365bbadaaa385c900");
            return;
        }

        handler.sendEmptyMessage(6);
        locationManager.animateToMyLocation();
    }

    @Override
    public void setOnMyLocationChangeListener(Map.OnMyLocationChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "c01f4336f4b0af3dca8fa08ea59ff8e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "c01f4336f4b0af3dca8fa08ea59ff8e3");
            return;
        }

        locationManager.setOnMyLocationChangeListener(listener);
    }

    /**
     * Registers the style through the static MapInitializer.setStyle, so it is not tied to this
     * map; it is not applied until changeStyle is called with its name.
     */
    @Override
    public void addMapStyle(String styleName, String styleUrl) {
        if (PatchProxy.isSupport(new Object[]{styleName, styleUrl}, this, changeQuickRedirect, false, "1c90b4ada93abd16f09132d2ddd8c6c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{styleName, styleUrl}, this, changeQuickRedirect, false, "1c90b4ada93abd16f09132d2ddd8c6c4");
            return;
        }

        MapInitializer.setStyle(styleName, styleUrl);
    }

    /**
     * Must run on the main thread, otherwise MTMapException is thrown. Re-applying the current
     * name is logged and skipped; TextUtils.equals handles null, so the first call with any
     * non-null name is always applied.
     */
    @Override
    public void changeStyle(String styleName) {
        if (PatchProxy.isSupport(new Object[]{styleName}, this, changeQuickRedirect, false, "ceb7baaeb21558b5dbaf4c96cd298576", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{styleName}, this, changeQuickRedirect, false, "ceb7baaeb21558b5dbaf4c96cd298576");
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new MTMapException(
                    "Looper.myLooper() != Looper.getMainLooper(), need use MainThread to call change map style function.");
        }
        if (TextUtils.equals(this.mapStyleName, styleName)) {
            LogUtil.logInfo("map style:" + styleName + " already applied!");
            return;
        }
        LogUtil.logInfo("map style:" + styleName + " applied!");
        nativeMap.changeStyle(styleName);
        this.mapStyleName = styleName;
    }

    @Override
    public String getMapStyleName() {
        return this.mapStyleName;
    }

    @Override
    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }

    /**
     * Updates the stored limit, the static ScaleControlView limit and the engine. The static copy
     * is truncated to int, so 18.5 becomes 18 there while the engine gets 18.5; being static, it
     * is shared by every map.
     */
    @Override
    public void setMaxZoomLevel(float maxZoom) {
        if (PatchProxy.isSupport(new Object[]{new Float(maxZoom)}, this, changeQuickRedirect, false, "227530c1b0f60530d0cb525aa108baad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(maxZoom)}, this, changeQuickRedirect, false, "227530c1b0f60530d0cb525aa108baad");
            return;
        }

        this.maxZoomLevel = maxZoom;
        ScaleControlView.maxZoom = (int) maxZoom;
        nativeMap.setMaxZoomLevel(maxZoomLevel);
    }

    @Override
    public float getMinZoomLevel() {
        return minZoomLevel;
    }

    /**
     * Mirrors setMaxZoomLevel for the lower limit with the same truncation, so 3.9 becomes 3 in
     * ScaleControlView.
     */
    @Override
    public void setMinZoomLevel(float minZoom) {
        if (PatchProxy.isSupport(new Object[]{new Float(minZoom)}, this, changeQuickRedirect, false, "6e2b9eb3a3261ea641bb235c50c1002e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(minZoom)}, this, changeQuickRedirect, false, "6e2b9eb3a3261ea641bb235c50c1002e");
            return;
        }

        this.minZoomLevel = minZoom;
        ScaleControlView.minZoom = (int) minZoom;
        nativeMap.setMinZoomLevel(minZoomLevel);
    }

    @Override
    public AnnotationManager getAnnotationManager() {
        return annotationManager;
    }

    @Override
    public List<IMarker> getMapMarkers(LatLngBounds latLngBounds) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds}, this, changeQuickRedirect, false, "7f7e564e32fd735f564006d7335702a9", 4611686018427387904L)) {
            return (List<IMarker>) PatchProxy.accessDispatch(new Object[]{latLngBounds}, this, changeQuickRedirect, false, "7f7e564e32fd735f564006d7335702a9");
        }

        return annotationManager.getMarkersIn(latLngBounds);
    }

    /**
     * Only one listener is kept, and a new call replaces the previous one even if its shot has not
     * arrived. Passing null clears it without a request; otherwise the bitmap comes back later as
     * handler message 1.
     */
    @Override
    public void getMapScreenShot(Map.OnMapScreenShotListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "062e4b8f691750bbfa04cc277925c894", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "062e4b8f691750bbfa04cc277925c894");
            return;
        }

        this.screenShotListener = listener;
        if (this.screenShotListener == null) {
            return;
        }
        mapView.getScreenShot();
    }

    /**
     * Returns the four corners of the marker icon on screen, converted back to LatLng. The anchor
     * fractions place the top-left corner: at screen point (500, 800) with a 40 by 60 icon and
     * anchor (0.5, 1), the corners are (480, 740), (520, 740), (480, 800) and (520, 800), in order
     * top-left, top-right, bottom-left, bottom-right.
     */
    @Override
    public List<LatLng> getBounderPoints(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, false, "5e4365813e0dcd5fd3de5393ed341273", 4611686018427387904L)) {
            return (List<LatLng>) PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, false, "5e4365813e0dcd5fd3de5393ed341273");
        }

        LatLng latLng = marker.getPosition();
        PointF pointF = this.getProjection().toScreenLocation(latLng);
        Bitmap bitmap = marker.getIcon().getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float anchorU = marker.getAnchorU();
        float anchorV = marker.getAnchorV();
        PointF a = new PointF(pointF.x - anchorU * width, pointF.y - anchorV * height);
        PointF b = new PointF(a.x + width, a.y);
        PointF c = new PointF(a.x, a.y + height);
        PointF d = new PointF(a.x + width, a.y + height);
        List<LatLng> bounds = new ArrayList<>(4);
        bounds.add(this.getProjection().fromScreenLocation(a));
        bounds.add(this.getProjection().fromScreenLocation(b));
        bounds.add(this.getProjection().fromScreenLocation(c));
        bounds.add(this.getProjection().fromScreenLocation(d));
        return bounds;
    }

    @Override
    public void setMapStatusLimits(LatLngBounds latLngBounds) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds}, this, changeQuickRedirect, false, "2cd198b72df50f6780f84ee301d19b81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{latLngBounds}, this, changeQuickRedirect, false, "2cd198b72df50f6780f84ee301d19b81");
            return;
        }

        transform.setLatLngBounds(latLngBounds);
    }

    /**
     * Kept here for handler message 3 and also handed to transform.
     */
    @Override
    public void setOnPOIClickListener(Map.OnPOIClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "b99ca846d1b4249260ca2c8212a0b115", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "b99ca846d1b4249260ca2c8212a0b115");
            return;
        }

        this.poiClickListener = listener;
        transform.setOnPOIClickListener(listener);
    }

    @Override
    public void enableTraffic(boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c59ebf8e5c744d4f4b21e5d4a0741e5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "c59ebf8e5c744d4f4b21e5d4a0741e5d");
            return;
        }

        nativeMap.enableTraffic(b);
    }

    /**
     * The engine gets the color as an rgba string for any level, but only levels -1 to 3 are
     * remembered for getTrafficColor.
     */
    @Override
    public void setTrafficColor(int level, int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level), new Integer(color)}, this, changeQuickRedirect, false, "61a8f270a303af19db9328dfea442c6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level), new Integer(color)}, this, changeQuickRedirect, false, "61a8f270a303af19db9328dfea442c6d");
            return;
        }

        String value = rgbaString(color);//将十六进制颜色转成rgba字符串
        nativeMap.setTrafficColor(level, value);
        // 路况等级 -1..3 依次记录在 trafficColors[0..4]
        switch (level) {
            case -1:
                trafficColors[0] = color;
                break;
            case 0:
                trafficColors[1] = color;
                break;
            case 1:
                trafficColors[2] = color;
                break;
            case 2:
                trafficColors[3] = color;
                break;
            case 3:
                trafficColors[4] = color;
                break;
            default:
                break;
        }
    }

    // 返回该路况等级设置过的颜色，未设置或等级无效时返回 -1
    @Override
    public int getTrafficColor(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, "cf82c931bb9c7e69eea584cca1f427cf", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, "cf82c931bb9c7e69eea584cca1f427cf");
        }

        int color = -1;
        Integer stored = null;
        switch (level) {
            case -1:
                stored = trafficColors[0];
                break;
            case 0:
                stored = trafficColors[1];
                break;
            case 1:
                stored = trafficColors[2];
                break;
            case 2:
                stored = trafficColors[3];
                break;
            case 3:
                stored = trafficColors[4];
                break;
            default:
                break;
        }
        // Unboxing happens only after the null check, so an unset slot or an unknown level returns
        // the -1 fallback instead of throwing.
        if (stored != null) {
            color = stored;
        }
        return color;
    }

    @Override
    public void enableMultipleInfoWindow(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4f557802dd351afd51b5cf5766d82971", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4f557802dd351afd51b5cf5766d82971");
            return;
        }

        annotationManager.setInfoWindowEnabled(enable);
    }

    /**
     * The focal point becomes the center of the area left after padding: on a 1080 by 1920 view
     * with left 100, right 200, top 0 and bottom 400, centerX is (1080 - 300) / 2 = 390, shifted
     * by left to 490, and centerY is 760. The engine then gets the padding and the widgets are
     * updated.
     */
    @Override
    public void setPadding(
            final int left,
            final int top,
            final int right,
            final int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "55292c29d418fd8810cd78e8c3ebc588", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "55292c29d418fd8810cd78e8c3ebc588");
            return;
        }

        int centerX = (mapView.getWidth() - left - right) / 2;
        int centerY = (mapView.getHeight() - top - bottom) / 2;
        PointF pointF = new PointF(centerX + left, centerY + top);
        transform.setFocalPoint(pointF, false);
        nativeMap.setPadding(left, top, right, bottom);
        uiSettings.updateWidgets();
    }

    /**
     * Read by LiteMapGestureListener on each gesture; null turns the forwarding off.
     */
    @Override
    public void setMapGestureListener(Map.MapGestureListener listener) {
        this.gestureListener = listener;
    }

    /**
     * Recorded as STOP_ANIMATION with no update or callback while caching is on, so the replay
     * stops the animation at the same point in the sequence.
     */
    @Override
    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "57fa802a15b0f0ed1167100155285f56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "57fa802a15b0f0ed1167100155285f56");
            return;
        }

        if (moveCache != null) {
            moveCache.add(
                    new TransformMoveCache(TransformMoveCache.TransformMoveCacheType.STOP_ANIMATION,
                            null, 0, null));
        }
        transform.stopAnimation();
    }

    /**
     * Resets all annotations and removes the custom layer; the removal and nulling run under
     * renderLock, so a render-thread reader in getCameraPosition sees either the old layer or
     * none.
     */
    @Override
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27e8fcd6e2b4cb89b4533d5b7f7678b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27e8fcd6e2b4cb89b4533d5b7f7678b4");
            return;
        }

        annotationManager.reset();
        if (customLayer != null) {
            synchronized (renderLock) {
                if (nativeMap != null) {
                    nativeMap.removeLayer(customLayerId);
                }
                customLayer = null;
            }
        }
    }

    /**
     * A null listener is ignored. mapLoadedListener is set in the constructor, so normally the
     * else branch swaps the listener in, and setListener calls it immediately if the map has
     * already loaded.
     */
    @Override
    public void setOnMapLoadedListener(@Nullable Map.OnMapLoadedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "ee42ed7af64da91ab122559c1b3fd692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "ee42ed7af64da91ab122559c1b3fd692");
            return;
        }

        if (listener != null) {
            if (this.mapLoadedListener == null) {
                this.mapLoadedListener = new MapImpl.MapLoadedListener(listener);
                mapView.addOnMapChange(this.mapLoadedListener);
            } else {
                ((MapLoadedListener) this.mapLoadedListener).setListener(listener);
            }
        }
    }

    @Override
    public void show3dBuilding(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "88b2f1a303b3a6c83b75ae884a8d8f14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "88b2f1a303b3a6c83b75ae884a8d8f14");
            return;
        }

        nativeMap.show3dBuilding(enabled);
    }

    @Override
    public void showTrafficLight(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "39f0db294295007d897924830c0294d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "39f0db294295007d897924830c0294d2");
            return;
        }

        nativeMap.showTrafficLight(show);
    }

    private static String rgbaString(@ColorInt int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, null, changeQuickRedirect, true, "9e326b2051081f8e5e245d5da44e7f8a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, null, changeQuickRedirect, true, "9e326b2051081f8e5e245d5da44e7f8a");
        }

        // Alpha is fixed at 1 and the color's own alpha byte is ignored: 0xFF3366CC gives r 51, g
        // 102, b 204 and formats as rgba(51, 102, 204, 1.000000).
        final float alpha = 1;
        int r = 0xFF & (color >> 16), g = 0xFF & (color >> 8), b = 0xFF & (color >> 0);
        String format = "rgba(%d, %d, %d, %f)";
        return String.format(format, r, g, b, alpha);
    }

    @Override
    public String getMapContentApprovalNumber() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b66540448885550ff32e91ce05ab9f0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b66540448885550ff32e91ce05ab9f0");
        }

        return "GS(2019)4352号";
    }

    /**
     * Reports map load: status 7 marks it loaded, posts onMapLoaded to the main handler and
     * unregisters itself. A listener set after that is called at once by setListener, so late
     * registration still gets a call.
     */
    private class MapLoadedListener implements OnMapChangedListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean loaded;
        public Map.OnMapLoadedListener listener;

        private MapLoadedListener(Map.OnMapLoadedListener listener) {
            if (PatchProxy.isSupport(new Object[]{MapImpl.this, listener}, this, changeQuickRedirect, false, "3e6b57b6ab163c4aa66642e522099675", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MapImpl.this, listener}, this, changeQuickRedirect, false, "3e6b57b6ab163c4aa66642e522099675");
                return;
            }

            this.loaded = false;
            setListener(listener);
        }

        public void setListener(Map.OnMapLoadedListener listener) {
            if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "9b22dbcb882a39590f9b628305df8bee", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "9b22dbcb882a39590f9b628305df8bee");
                return;
            }

            this.listener = listener;
            // When already loaded, the new listener is called directly on the caller's thread
            // rather than posted.
            if (this.loaded) {
                this.listener.onMapLoaded();
            }
        }

        @Override
        public void onMapChanged(int rendererStatus, CameraPosition cameraPosition) {
            if (PatchProxy.isSupport(new Object[]{new Integer(rendererStatus), cameraPosition}, this, changeQuickRedirect, false, "0b84356378e52213e73e707b9f52af6f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(rendererStatus), cameraPosition}, this, changeQuickRedirect, false, "0b84356378e52213e73e707b9f52af6f");
                return;
            }

            // 7: 地图加载完成
            if (rendererStatus == 7) {
                this.loaded = true;
                if (this.listener != null) {
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c1f2e9f1b821e13153d1a3e02f40e7b7", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c1f2e9f1b821e13153d1a3e02f40e7b7");
                                return;
                            }

                            // Reads the listener field when the post runs, so a listener swapped
                            // in between post and run is the one called.
                            listener.onMapLoaded();
                        }
                    });
                }
                // Unregistered after the first status 7, so later status 7 reports do not reach
                // it.
                mapView.removeOnMapChange(this);
            }
        }
    }

    /**
     * Turns render statuses into mapIdle and mapRenderFinish, which the screenshot handler and
     * isMapRenderFinish read; both fields are volatile.
     */
    private class MapStatusListener implements OnMapChangedListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private MapStatusListener() {
            if (PatchProxy.isSupport(new Object[]{MapImpl.this}, this, changeQuickRedirect, false, "36463ffcf45596db1339cb500a88e21a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MapImpl.this}, this, changeQuickRedirect, false, "36463ffcf45596db1339cb500a88e21a");
            }
        }

        @Override
        public void onMapChanged(int rendererStatus, CameraPosition cameraPosition) {
            if (PatchProxy.isSupport(new Object[]{new Integer(rendererStatus), cameraPosition}, this, changeQuickRedirect, false, "5a65eebb27c38382a7ce493cc2f017f8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(rendererStatus), cameraPosition}, this, changeQuickRedirect, false, "5a65eebb27c38382a7ce493cc2f017f8");
                return;
            }

            // 9: 地图空闲；4: 开始渲染；2: 渲染完成
            if (rendererStatus == 9) {
                mapIdle = true;
            } else if (rendererStatus == 4) {
                mapIdle = false;
                mapRenderFinish = false;
            } else if (rendererStatus == 2) {
                mapRenderFinish = true;
            }
        }
    }

    /**
     * Forwards gestures to the app's MapGestureListener when one is set; its own boolean callbacks
     * return false, so it never reports a gesture as consumed.
     */
    private class LiteMapGestureListener extends SimpleGestureListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private LiteMapGestureListener() {
            if (PatchProxy.isSupport(new Object[]{MapImpl.this}, this, changeQuickRedirect, false, "f5e8085a896e7e07ac01254fb9e9fde8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MapImpl.this}, this, changeQuickRedirect, false, "f5e8085a896e7e07ac01254fb9e9fde8");
            }
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "e608614ee59ccb0226dcb4e619109e77", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "e608614ee59ccb0226dcb4e619109e77");
            }

            if (gestureListener != null) {
                gestureListener.onDoubleTap(x, y);
            }
            return false;
        }

        @Override
        public void onDown(float x, float y) {
            if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "d348a6c6c90c0e60c6dfb778b0416858", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "d348a6c6c90c0e60c6dfb778b0416858");
                return;
            }

            if (gestureListener != null) {
                gestureListener.onDown(x, y);
            }
        }

        @Override
        public boolean onFling(double x, double y, double velocityX, double velocityY) {
            if (PatchProxy.isSupport(new Object[]{new Double(x), new Double(y), new Double(velocityX), new Double(velocityY)}, this, changeQuickRedirect, false, "69b77d1a6d2edf941faef39c62ed1185", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{new Double(x), new Double(y), new Double(velocityX), new Double(velocityY)}, this, changeQuickRedirect, false, "69b77d1a6d2edf941faef39c62ed1185");
            }

            if (gestureListener != null) {
                // Only the velocities are forwarded, narrowed to float; the fling position is
                // dropped.
                gestureListener.onFling((float) velocityX, (float) velocityY);
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "400c04fd3564eb08d6103745654a87cc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "400c04fd3564eb08d6103745654a87cc");
                return;
            }

            if (gestureListener != null) {
                // Long-press and single-tap positions come from the MotionEvent's getX and getY.
                gestureListener.onLongPress(event.getX(), event.getY());
            }
        }

        @Override
        public void onMapStable() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4461f3b3f200ae09320dc12c5d5df557", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4461f3b3f200ae09320dc12c5d5df557");
                return;
            }

            if (gestureListener != null) {
                gestureListener.onMapStable();
            }
        }

        @Override
        public boolean onScroll(double distanceX, double distanceY) {
            if (PatchProxy.isSupport(new Object[]{new Double(distanceX), new Double(distanceY)}, this, changeQuickRedirect, false, "1fbd17624fb937d3132c26fa37609972", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{new Double(distanceX), new Double(distanceY)}, this, changeQuickRedirect, false, "1fbd17624fb937d3132c26fa37609972");
            }

            if (gestureListener != null) {
                gestureListener.onScroll((float) distanceX, (float) distanceY);
            }
            return false;
        }

        @Override
        public boolean onSingleTap(MotionEvent motionEvent) {
            if (PatchProxy.isSupport(new Object[]{motionEvent}, this, changeQuickRedirect, false, "feab8a3e229624e1940f151aac7cfa03", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{motionEvent}, this, changeQuickRedirect, false, "feab8a3e229624e1940f151aac7cfa03");
            }

            if (gestureListener != null) {
                gestureListener.onSingleTap(motionEvent.getX(), motionEvent.getY());
            }
            return false;
        }

        @Override
        public void onUp(float x, float y) {
            if (PatchProxy.isSupport(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "41158c28132b7c8c40444fd436ca5775", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Float(x), new Float(y)}, this, changeQuickRedirect, false, "41158c28132b7c8c40444fd436ca5775");
                return;
            }

            if (gestureListener != null) {
                gestureListener.onUp(x, y);
            }
        }
    }
}
