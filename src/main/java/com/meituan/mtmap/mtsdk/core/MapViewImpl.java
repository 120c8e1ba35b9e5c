/*
 * Hosts the map as an Android view: it builds the native renderer binding, the MapImpl controller
 * and a GL drawing surface, and forwards host lifecycle calls, touches and size changes to them.
 * Render requests from native code arrive through the MapObserver callbacks and go to the
 * MapRender. Map state changes are turned into a CameraPosition and fanned out to the registered
 * listeners. Teardown runs at most once, either from onDestroy or on window detach. Work can be
 * moved to the main thread with an optional blocking wait, or queued on the GL thread.
 */
package com.meituan.mtmap.mtsdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.mtmap.mtsdk.R;
import com.meituan.mtmap.mtsdk.api.MapInitializer;
import com.meituan.mtmap.mtsdk.api.MapView;
import com.meituan.mtmap.mtsdk.api.MapViewOptions;
import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.core.egl.GLRender;
import com.meituan.mtmap.mtsdk.core.egl.MTGLSurfaceView;
import com.meituan.mtmap.mtsdk.core.egl.MapRender;
import com.meituan.mtmap.mtsdk.core.egl.TextureViewMapRenderer;
import com.meituan.mtmap.mtsdk.core.interfaces.IMap;
import com.meituan.mtmap.mtsdk.core.interfaces.IMapView;
import com.meituan.mtmap.mtsdk.core.interfaces.OnMapChangedListener;
import com.meituan.mtmap.mtsdk.core.utils.CustomLinkedBlockingQueue;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.meituan.mtmap.rendersdk.IZoomUtil;
import com.meituan.mtmap.rendersdk.LatLng;
import com.meituan.mtmap.rendersdk.MapObserver;
import com.meituan.mtmap.rendersdk.NativeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public class MapViewImpl extends FrameLayout implements IMapView, MapObserver {
    public static final String RECORD_INIT_MAP_BEGIN = "record_init_map_begin";
    public static final String RECORD_INIT_MAP_END = "record_init_map_end";
    public static final String RECODE_RENDER_MAP_END = "recode_render_map_end";

    public static final String MAP_FPS = "map_fps";
    public static final String LINGXI_CATEGORY = "ditu";
    public static final String LINGXI_CID = "c_ditu_fibdledl";

    /**
     * Zoom offsets between render zoom and the selected zoom mode; MEITUAN mode applies no offset.
     */
    public static final double TENCENT_RATIO = 0.9999325295624536;
    public static final double AMAP_RATIO = 1.5849625007211563;

    public NativeMap nativeMap;
    public MapImpl map;
    public MapViewOptions mapViewOptions;
    public MapRender mapRender;
    public Context context;
    public MapMemo mapMemo;

    /**
     * Iteration runs over a snapshot, so listeners may add or remove listeners during an
     * onMapChanged callback without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<OnMapChangedListener> onMapChangedListeners = new CopyOnWriteArrayList<>();

    public boolean isLoaded = false;//地图是否已加载完成

    /**
     * Volatile so that a read from a thread other than the UI thread sees the latest value set in
     * onSizeChanged or realDestroyMap.
     */
    public volatile boolean mapViewSizeReady = false;//地图控件View的尺寸是否ready
    public volatile boolean destroyed = false;
    /**
     * Defaults to true and can be overridden by setDidOnDetachedFromWindow or by the saved bundle
     * read in onCreate.
     */
    public boolean didOnDetachedFromWindow = true;//onDetachedFromWindow时是否销毁地图
    public BlockingQueue<String> blockingQueue;

    public long postStartTime = 0;
    public long mLastRequest = 0;

    public static final String KEY_DETACHED_FROM_WINDOW = "DETACHED_FROM_WINDOW";
    public String pageInfoKey;
    public MapView.ZoomMode zoomMode = MapView.ZoomMode.MEITUAN;

    /**
     * Converts between render zoom and the zoom of the current zoomMode, and is passed into
     * NativeMap. For example, in AMAP mode a render zoom of 10 is reported as about 11.585, and
     * toRenderZoom subtracts the same offset back. The switch reads zoomMode on every call, so
     * changing the mode changes later conversions.
     */
    public IZoomUtil iZoomUtil = new IZoomUtil() {
        @Override
        public double fromRenderZoom(double zoom) {
            switch (zoomMode){
                case TENCENT:
                    zoom += TENCENT_RATIO;
                    break;
                case AMAP:
                    zoom += AMAP_RATIO;
                    break;
            }
            return zoom;
        }

        @Override
        public double toRenderZoom(double zoom) {
            switch (zoomMode){
                case TENCENT:
                    zoom -= TENCENT_RATIO;
                    break;
                case AMAP:
                    zoom -= AMAP_RATIO;
                    break;
            }
            return zoom;
        }
    };
    public long mtmapsdkLoaded;
    public long mtmapsdkInit;

    /**
     * All setup that does not need the view hierarchy happens here; the layout, the surface and
     * the restored state wait until onCreate.
     */
    public MapViewImpl(@NonNull Context context, @Nullable MapViewOptions mapViewOptions, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, mapViewOptions, attrs);
    }

    private void initView(@NonNull Context context,
                          @Nullable MapViewOptions mapViewOptions, @Nullable AttributeSet attrs) {
        this.context = context;
        // The map database file is requested from CIPStorageCenter, and its parent directory is
        // created if the file does not exist yet, before NativeMap receives the absolute path.
        setBackgroundColor(Color.parseColor("#faf9f8"));
        MapInitializer.initMapSDK(context);
        File file = CIPStorageCenter.requestFilePath(context, "MDMap", "md_map.db", CIPStorageConfig.d);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        // NativeMap receives this view as its MapObserver, so native callbacks reach onUpdate,
        // onMapChange and onMapSyncGeojsonSource.
        nativeMap = new NativeMap(getResources().getDisplayMetrics().density, getContext(), file.getAbsolutePath(), this, iZoomUtil);
        // Explicit options take precedence, and XML attributes are read only when options is null.
        // MapImpl is built afterwards because it is given this view.
        if (mapViewOptions != null) {
            this.mapViewOptions = mapViewOptions;
        } else {
            this.mapViewOptions = MapViewOptions.createFromAttributes(context, attrs);
        }
        map = new MapImpl(this);
        // Start timestamp for both the loading-duration and the lifecycle-duration events.
        mtmapsdkInit = System.currentTimeMillis();
        LogUtil.logEvent("mtmapsdk_init", null);
    }

    @Override
    public void setZoomMode(MapView.ZoomMode zoomMode) {
        this.zoomMode = zoomMode;
        float max = 20;
        float min = 3;
        switch (zoomMode){
            case TENCENT:
            case AMAP:
                break;
            default:
                max = 19;
                min = 2;
                break;
        }
        map.setMaxZoomLevel(max);
        map.setMinZoomLevel(min);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Inflating first lets the drawing surface be inserted beneath the inflated children at
        // index 0.
        LayoutInflater.from(getContext()).inflate(R.layout.mtmapsdk_mapview_internal, this);
        if (savedInstanceState != null) {
            mapMemo = savedInstanceState.getParcelable("mtmapsdk_map_memo");
            didOnDetachedFromWindow = savedInstanceState.getBoolean(KEY_DETACHED_FROM_WINDOW, true);
        }
        // Options are applied to the map before the surface is created. initialiseDrawingSurface
        // reads mapViewOptions to choose between a TextureView and a surface view.
        initialiseMap();
        initialiseDrawingSurface();

        setWillNotDraw(false);

        pageInfoKey = AppUtil.a(this);
        // Failures in statistics reporting are only logged and do not stop map creation.
        try {
            Statistics.b(pageInfoKey, LINGXI_CATEGORY);
            Statistics.e(pageInfoKey, LINGXI_CID);
            Channel channel = Statistics.b(LINGXI_CATEGORY);
            if (channel != null) {
                channel.sendPage(pageInfoKey, LINGXI_CID, null);
            }
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }

        Sniffer.a("MD_map", "mt_sdk", InnerConstant.SNIFFER_Type.mapCreateSuccess);
    }

    /**
     * 初始化控制类
     */
    private void initialiseMap() {
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestDisallowInterceptTouchEvent(true);
        // A memo restored in onCreate is applied after the options, so the saved state is not
        // replaced by option defaults.
        initialize(mapViewOptions);

        if (mapMemo != null) {
            restoreInstanceState(mapMemo);
        }
    }

    /**
     * 初始化地图view
     * 使用MapViewOptions来进行初始化
     * @param options 地图配置文件， MapViewOptions
     */
    public void initialize(MapViewOptions options) {
        map.applyMapViewOptions(options);
    }

    //************************************* mapRender ********************************************
    private void initialiseDrawingSurface() {
        // The chosen surface is added at index 0 so it sits below the other children; mapRender is
        // assigned here, and the lifecycle and render calls below depend on it.
        if (mapViewOptions.isTextureView()) {
            TextureView textureView = new TextureView(getContext());
            mapRender = new TextureViewMapRenderer(this, getContext(), textureView);
            addView(textureView, 0);
        } else {
            MTGLSurfaceView mtglSurfaceView = new MTGLSurfaceView(getContext());
            mapRender = new GLRender(this, mtglSurfaceView);
            addView(mtglSurfaceView, 0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Sizes of zero are ignored, so the view is not marked ready and the native view is not
        // resized to an empty area. Once the size is positive, the map is asked to replay its move
        // cache.
        if(w > 0 && h > 0) {
            mapViewSizeReady = true;
            if(nativeMap != null) {
                nativeMap.resizeView(w, h);
            }
            if(map != null) {
                map.replayMoveCache();
            }
        }
    }


    //************************************* life cycle ********************************************
    @Override
    public void onStart() {
        if(map != null) {
            map.onStart();
        }
    }

    @Override
    public void onResume() {
        // mapRender exists only after onCreate, so onResume and onPause must not be called before
        // it.
        mapRender.onResume();
    }

    @Override
    public void onPause() {
        mapRender.onPause();
    }

    @Override
    public void onStop() {
        if(map != null) {
            map.onStop();
        }
    }

    @Override
    public void setDidOnDetachedFromWindow(boolean did) {
        this.didOnDetachedFromWindow = did;
    }

    //可能执行两次， 一次在onDetachedFromWindow中执行，一次在onDestroy中执行， realDestroyMap防止两次执行
    @Override
    public void onDestroy() {
        realDestroyMap();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (didOnDetachedFromWindow) {
            realDestroyMap();
        }
    }

    /**
     * The destroyed flag makes a second call a no-op and also stops onInvalidate, onUpdate and
     * onTouchEvent. Teardown runs in order: the renderer, then the map controller (only when
     * nativeMap is still set), then the native map. After that a lifecycle-duration event is
     * logged, measured from the construction timestamp.
     */
    private void realDestroyMap() {
        if(destroyed) {
            return;
        }

        destroyed = true;

        mapRender.onDestroy();

        if (nativeMap != null) {
            if(map != null) {
                map.onDestroy();
                map = null;
            }

            nativeMap.destroy();
            nativeMap = null;
        }
        long timestamp = System.currentTimeMillis();
        Map<String, Object> params = new HashMap<>();
        params.put("duration", timestamp - mtmapsdkInit);
        LogUtil.logEvent("mtmapsdk_lifecycle_duration", params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        saveInstanceState(mapMemo);
        outState.putParcelable("mtmapsdk_map_memo", mapMemo);
    }

    /**
     * A new MapMemo is created only when the argument is null, and the mapMemo field is then
     * handed to map.restoreMemo.
     */
    public void saveInstanceState(MapMemo mapMemo) {
        //保存地图的状态
        if (mapMemo == null) {
            this.mapMemo = new MapMemo();
        }
        map.restoreMemo(this.mapMemo);
    }

    /**
     * Called from initialiseMap with the memo read from the saved bundle.
     */
    public void restoreInstanceState(MapMemo mapMemo) {
        map.saveMemo(mapMemo);
    }

    public MapImpl getMapImpl() {
        return map;
    }

    @Override
    public IMap getMap() {
        return map;
    }

    @Override
    public MapRender getMapRender() {
        return mapRender;
    }

    public void getScreenShot() {
        // The screenshot request is followed by a render request, so a frame is drawn for it to
        // capture.
        mapRender.takeScreenShot();
        onInvalidate();
    }

    @Override
    public BlockingQueue<String> getBlockingQueue() {
        if (blockingQueue == null) {
            blockingQueue = new LinkedBlockingQueue<>();
        }
        return blockingQueue;
    }

    @Override
    public void putToBlockingQueue(String value) {
        try {
            // LinkedBlockingQueue rejects null, so null and empty values are replaced by a marker
            // string. The put never blocks, because the queue is unbounded.
            if (value == null || value.isEmpty()) {
                value = "empty_value";
            }
            getBlockingQueue().put(value);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Sniffer.a("MD_map",
                    "mt_sdk",
                    InnerConstant.SNIFFER_Type.exception,
                    "MapViewImpl.putToBlockingQueue() InterruptedException",
                    InnerConstant.buildErrorJson(e.getLocalizedMessage()));
        }
    }

    @Override
    public boolean isMapViewSizeReady() {
        return mapViewSizeReady;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * 请求标识自己非常脏需要重新绘制，不过invalidate调用后并不会立即绘制，系统会在合适的
     * 时候回调
     */
    public void onInvalidate() {
        if(destroyed) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        LogUtil.logVerbose("request render interval: " + (currentTime - mLastRequest));

        mLastRequest = currentTime;
        if (mapRender != null) {
            mapRender.requestRender();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // After teardown touches are not consumed; otherwise the map transform decides whether the
        // event is handled.
        if(destroyed) {
            return false;
        }
        return map.getTransform().onTouchEvent(motionEvent);
    }

    /**
     * 请求标识自己非常脏需要重新绘制，不过invalidate调用后并不会立即绘制，系统会在合适的
     * 时候回调
     */
    @Override
    public void onUpdate() {
        if(destroyed) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        LogUtil.logVerbose("request render interval: " + (currentTime - mLastRequest));

        mLastRequest = currentTime;
        if (mapRender != null) {
            mapRender.requestRender();
        }
    }

    /**
     * 地图状态改变的回调
     *
     * @param what 地图状态类型
     */
    @Override
    public void onMapChange(int what) {
        //回调地图状态
        LogUtil.logInfo("MapViewImpl.onMapChange:" + what);
        // 7：地图加载完成，只记录第一次的加载耗时
        if (what == 7 && !isLoaded) {
            mtmapsdkLoaded = System.currentTimeMillis();
            Map<String, Object> params = new HashMap<>();
            params.put("duration", mtmapsdkLoaded - mtmapsdkInit);
            LogUtil.logEvent("mtmapsdk_loading_duration", params);
            isLoaded = true;
        }

        // A null camera from the render side ends the callback without notifying listeners. When
        // the transform has a screen point, the target is replaced by the coordinate under that
        // point, and zoom, tilt and bearing are kept.
        CameraPosition cameraPosition = CameraPosition.getFromRender(nativeMap.getCameraPosition());
        if(cameraPosition == null) {
            return;
        }
        if (this.map.getTransform() != null && this.map.getTransform().getScreenPoint() != null) {
            LatLng target = nativeMap.getLatLng(map.getTransform().getScreenPoint());
            cameraPosition = new CameraPosition(com.meituan.mtmap.mtsdk.api.model.LatLng.getFromRender(target),
                    cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing);
        }
        for (OnMapChangedListener onMapChangedListener : onMapChangedListeners) {
            onMapChangedListener.onMapChanged(what, cameraPosition);
        }

    }

    @Override
    public void onMapSyncGeojsonSource() {
        // Native callback forwarded to the annotation manager.
        map.getAnnotationManager().syncGeojsonSource();
    }


    // ********************************* OnMapChangedListener ****************************************
    public void addOnMapChange(OnMapChangedListener onMapChangedListener) {
        onMapChangedListeners.add(onMapChangedListener);
    }

    public void removeOnMapChange(@Nullable OnMapChangedListener onMapChangedListener) {
        if (onMapChangedListener != null) {
            onMapChangedListeners.remove(onMapChangedListener);
        }
    }

    // ********************************* Map Render ****************************************
    @Override
    public NativeMap getNativeMap() {
        return nativeMap;
    }

    @Override
    public void sendMessage(Message msg) {
        map.getMessageHandler().sendMessage(msg);
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public boolean postToMainThread(CustomLinkedBlockingQueue<String> map, Runnable runnable) {
        boolean result = true;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            result = super.post(runnable);
            // 子线程阻塞等待，直到队列中放入结果
            if (map != null && !Thread.interrupted()) {
                try {
                    String value = map.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Sniffer.a("MD_map",
                            "mt_sdk",
                            InnerConstant.SNIFFER_Type.exception,
                            "MapViewImpl.postToMainThread() InterruptedException",
                            InnerConstant.buildErrorJson(e.getLocalizedMessage()));
                }
            }
        } else {
            runnable.run();
        }
        return result;
    }

    @Override
    public void postGLThread(Runnable runnable) {
        // Both methods delegate to the current renderer; queueEvent and queueMyEvent are separate
        // renderer queues.
        getMapRender().queueEvent(runnable);
    }

    @Override
    public void postMyGLThread(Runnable runnable) {
        getMapRender().queueMyEvent(runnable);
    }

    @Override
    public ViewGroup getViewGroup() {
        return this;
    }
}
