/*
 * Turns touch gestures into camera moves on the native map and tracks camera state so that
 * listeners hear about changes and about the camera settling. MapGestureManager feeds gesture
 * callbacks into this class, which checks the UI settings and an optional LimitBox before calling
 * the native map's zoom, move, bearing and pitch methods, usually after sending an empty message
 * to the map handler. The native side reports back through onMapChanged, which updates
 * cameraPosition and completes a pending animation callback. Once both the camera and touch are
 * idle, it posts gestureEndRunnable and a delayed cameraIdleRunnable. animateCamera and
 * setFocalPoint go through animateCameraDuration, which cancels any animation still pending before
 * it starts another.
 */
package com.meituan.mtmap.mtsdk.core;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;

import com.google.gson.JsonElement;
import com.meituan.mtmap.mtsdk.api.Map;
import com.meituan.mtmap.mtsdk.api.MapViewOptions;
import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.CameraUpdate;
import com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;
import com.meituan.mtmap.mtsdk.api.model.Poi;
import com.meituan.mtmap.mtsdk.core.camera.CameraUpdateMessage;
import com.meituan.mtmap.mtsdk.core.gesture.IGestureListener;
import com.meituan.mtmap.mtsdk.core.gesture.MapGestureManager;
import com.meituan.mtmap.mtsdk.core.interfaces.IMap;
import com.meituan.mtmap.mtsdk.core.interfaces.IUiSettings;
import com.meituan.mtmap.mtsdk.core.interfaces.OnMapChangedListener;
import com.meituan.mtmap.mtsdk.core.utils.CommonUtils;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.meituan.mtmap.mtsdk.core.utils.UIUtil;
import com.meituan.mtmap.rendersdk.common.models.Position;
import com.meituan.mtmap.rendersdk.geojson.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Transform implements IGestureListener, OnMapChangedListener {
    public MapViewImpl mapView;
    public Map.OnMapClickListener mapClickListener;
    public Map.OnMapLongClickListener mapLongClickListener;
    public Map.OnPOIClickListener poiClickListener;
    public Map.OnMapTouchListener mapTouchListener;
    public IUiSettings uiSettings;
    /**
     * Screen point used as the anchor for zoom, bearing and pitch changes and for deriving
     * animation padding; when it is null, zoom gestures fall back to the touch position, and
     * rotation and pitch pass null through to the native map.
     */
    public PointF focalPoint;

    public Runnable cameraIdleRunnable;
    public MapGestureManager gestureManager;
    /**
     * Holds the optional pan and zoom restriction; while it reports limited, swipe, rotate, tilt
     * and animateCameraDuration do nothing, while pans and pinch or two-finger zooms are
     * corrected.
     */
    public LimitBox limitBox;

    //屏幕密度
    public float density;

    //触摸状态
    public volatile boolean gestureIdle = true;
    //摄像机状态
    public volatile boolean cameraChanging = false;
    //摄像机set idle标志
    public volatile boolean cameraIdlePending = false;
    //摄像机变化的最后时间戳
    public volatile long lastCameraTime = 0;

    public void setUiSettings(IUiSettings uiSettings) {
        this.uiSettings = uiSettings;
    }

    private IUiSettings getUiSettings() {
        // Falls back to the map's own settings when none were injected and stays null if the map
        // view or its map is missing; the gesture handlers that call this treat null as gesture
        // disabled.
        if (uiSettings == null && mapView != null && mapView.getMap() != null)
            uiSettings = mapView.getMap().getUiSettings();
        return uiSettings;
    }

    //相机状态
    public CameraPosition cameraPosition;
    //动画目标相机
    public volatile CameraPosition pendingCamera;

    /**
     * Callback of the current animation: onFinish runs when a type 5 report matches pendingCamera
     * exactly, and onCancel runs when the animation is cancelled; either way the field is cleared
     * afterwards.
     */
    public volatile Map.CancelableCallback pendingCallback;

    //使用默认北京
    public CameraPosition defaultCamera = new CameraPosition.Builder()
            .target(new LatLng(39.90850304161814, 116.39747477070638)) // 设置地图中的地理中心点
            .zoom(10) // 设置放大倍数
            .bearing(0) // 设置偏转的角度
            .build();

    //放大缩小聚焦中心点
    public boolean focalPointEnabled = true;

    //多状态监听
    public volatile CopyOnWriteArrayList<Map.OnCameraChangeListener> cameraListeners = new CopyOnWriteArrayList<>();

    /**
     * 构造相机
     *
     */
    public Transform(MapViewImpl mapView) {
        // Fires onCameraChangeFinish only if the idle flag is still armed and at least 50 ms have
        // passed since the last camera change, so a movement that restarts during the post delay
        // suppresses the finish event.
        cameraIdleRunnable = new Runnable() {
            @Override
            public void run() {
                if (cameraIdlePending
                        && System.currentTimeMillis() - lastCameraTime >= 50
                    && cameraListeners != null
                        && cameraListeners.size() > 0) {
                    for (Map.OnCameraChangeListener listener :
                            cameraListeners) {
                        if (listener != null)
                            listener.onCameraChangeFinish(cameraPosition);
                    }
                    // Cleared only after delivery, so a later run of the same runnable sends
                    // nothing until onMapChanged arms the flag again.
                    cameraIdlePending = false;
                }
            }
        };
        gestureManager = new MapGestureManager(mapView.getContext().getApplicationContext());
        // This object is itself a gesture listener, so gestureEndRunnable also reaches its
        // onGestureEnd.
        gestureManager.addListener(this, false);
        this.mapView = mapView;
        this.density = UIUtil.getDensity();


        // LimitBox keeps references back to the view and this transform, and reads
        // transform.cameraPosition in setBounds.
        limitBox = new LimitBox(mapView, this);
    }

    //限制地图显示范围
    private static class LimitBox {

        /**
         * Last non-null bounds passed to setBounds; computeScrollOffset projects it to find the
         * allowed screen rectangle.
         */
        public LatLngBounds bounds;

        public MapViewImpl mapView;
        public boolean limited;
        /**
         * Camera found by setBounds; its zoom is the floor that clampZoom enforces. It is assigned
         * before limited becomes true, so clampZoom does not see it null while limited.
         */
        public CameraPosition limitCamera;
        public Transform transform;

        public boolean isLimited() {
            return limited;
        }

        public void setLimited(boolean limited) {
            this.limited = limited;
        }

        public LimitBox(MapViewImpl mapView, Transform transform) {
            this.mapView = mapView;
            this.transform = transform;
        }

        public double clampZoom(double zoom) {
            // Only raises the zoom: with a limit of 12, a value of 11.4 becomes 12 while 13.2
            // passes through; the upper range is left to the caller's min/max clamp.
            if (zoom <= limitCamera.zoom)
                return limitCamera.zoom;
            return zoom;
        }

        public float[] computeScrollOffset(float distanceX, float distanceY) {
            PointF[] rectF = getScreenCorners(bounds);
            // Shifts the view rectangle by the pan distance and compares its corners with the
            // bounds' screen corners, trimming the distance so that the shifted view edge stops at
            // the bounds edge.
            PointF[] viewRectF = new PointF[]{
                    new PointF(distanceX, distanceY),
                    new PointF(distanceX + mapView.getWidth(), distanceY),
                    new PointF(distanceX + mapView.getWidth(),
                            distanceY + mapView.getHeight()),
                    new PointF(distanceX, distanceY + mapView.getHeight())
            };
            // Left, top, right and bottom gaps: a negative left or top means the shifted view
            // starts outside the bounds, and a positive right or bottom means it ends outside
            // them.
            float[] offsets = {
                    viewRectF[0].x - rectF[0].x,
                    viewRectF[0].y - rectF[0].y,
                    viewRectF[1].x - rectF[1].x,
                    viewRectF[2].y - rectF[2].y
            };
            float[] result = new float[2];
            // Example: with the bounds' left corner at x -50 and distanceX -80, offsets[0] is -30
            // and the result is -50, which puts the view's left edge exactly on the bounds' left
            // edge. The left check wins over the right check, so when both sides overflow only the
            // left is corrected.
            if (offsets[0] < 0) {//left
                result[0] = distanceX - offsets[0];
            } else if (offsets[2] > 0) {
                result[0] = distanceX - offsets[2];
            } else
                result[0] = distanceX;
            // The vertical axis follows the same rule, using the top-left corner for the top and
            // the bottom-right corner for the bottom.
            if (offsets[1] < 0) {
                result[1] = distanceY - offsets[1];
            } else if (offsets[3] > 0) {
                result[1] = distanceY - offsets[3];
            } else
                result[1] = distanceY;

            return result;
        }
        public PointF[] getScreenCorners(LatLngBounds bounds) {
            // Projects the four bounds corners to screen points in clockwise order starting at
            // north-west; computeScrollOffset reads index 0 for left and top, 1 for right and 2
            // for bottom.
            PointF[] rect = new PointF[4];
            LatLng northwest = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
            rect[0] = mapView.getNativeMap().getScreenCoordFromLatLng(northwest.toRender());
            LatLng northeast = new LatLng(bounds.northeast.latitude, bounds.northeast.longitude);
            rect[1] = mapView.getNativeMap().getScreenCoordFromLatLng(northeast.toRender());
            LatLng southeast = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
            rect[2] = mapView.getNativeMap().getScreenCoordFromLatLng(southeast.toRender());
            LatLng southwest = new LatLng(bounds.southwest.latitude, bounds.southwest.longitude);
            rect[3] = mapView.getNativeMap().getScreenCoordFromLatLng(southwest.toRender());
            return rect;
        }

        public void setBounds(LatLngBounds bounds) {
            // Null only clears the limited flag; the old bounds and limitCamera stay in their
            // fields.
            if (bounds == null) {
                setLimited(false);
                return;
            }
            this.bounds = bounds;
            // Starts from the camera the map computes to fit the bounds; if that equals the
            // current camera, the method returns without changing the limited flag.
            CameraPosition position = mapView.getMap().getCameraForLatLngBounds(bounds, null);
            if (position.equals(transform.cameraPosition))
                return;
            LatLngBounds latLngBounds;
            // Zooms in one level at a time until the region visible from the candidate camera lies
            // inside the bounds, so the view shows only allowed area; each candidate keeps only
            // the target and zoom, and the loop ends when contains succeeds.
            while (true) {
                latLngBounds = LatLngBounds.getFromRender(
                        mapView.getNativeMap().getLatLngBoundsForCamera(position.toRender())
                );
                if (this.bounds.contains(latLngBounds))
                    break;
                position = new CameraPosition.Builder()
                        .zoom(position.zoom + 1)
                        .target(position.target)
                        .build();
            }
            // Applied directly on the native map, with zeros for the remaining arguments, rather
            // than through animateCameraDuration, which returns without acting whenever the box is
            // limited.
            mapView.getNativeMap().animation(
                    position.target.toRender(),
                    position.zoom,
                    0,
                    0,
                    0);
            limitCamera = position;

            setLimited(true);
        }
    }

    //设置焦点，默认地图中心
    public synchronized void setFocalPoint(PointF pointF, boolean auto) {
        // Stores the anchor first; with auto false nothing else changes, and the point only
        // affects later gestures and animations.
        focalPoint = pointF;
        //需要时按新焦点重新定位相机
        if (auto && !mapView.isDestroyed()) {
            // cameraPosition is saved around setLatLng and written back, so the animation below
            // targets the camera from before the focal point moved.
            CameraPosition last = cameraPosition;
            mapView.getNativeMap().setLatLng(cameraPosition.target.toRender(), pointF, 0);
            cameraPosition = last;
            // The zero-duration animation recomputes padding from the new focal point; it calls
            // the synchronized animateCameraDuration under this same monitor, which Java's
            // reentrant locks allow.
            animateCameraDuration(mapView.getMap(), CameraUpdateFactory.newCameraPosition(cameraPosition), 0, null);
        }
    }

    public PointF getFocalPoint() {
        return focalPoint;
    }

    public void addGestureListener(IGestureListener listener, boolean first) {
        gestureManager.addListener(listener, first);
    }

    public void setLatLngBounds(LatLngBounds latLngBounds) {
        limitBox.setBounds(latLngBounds);
    }

    //摄像机改变时，通知唤起OnCameraChangeListener
    @Override
    public void onMapChanged(int type, CameraPosition position) {
        //放缩移动时执行
        if (type == 6 || type == 4) {
            // Types 6 and 4 mark the camera as moving and disarm any idle notification, so a
            // finish event already waiting in cameraIdleRunnable is suppressed.
            lastCameraTime = System.currentTimeMillis();
            cameraChanging = true;
            cameraIdlePending = false;
        }
        // Types 4 and 5 both forward the new position to every change listener and make it the
        // stored camera.
        if (type == 4 || type == 5) {
            if (cameraListeners != null && cameraListeners.size() > 0) {
                for (Map.OnCameraChangeListener listener :
                        cameraListeners) {
                    if (listener != null)
                        listener.onCameraChange(position);
                }
            }
            if (pendingCallback != null && pendingCamera != null) {
                // The callback finishes only when a type 5 report matches the animation target
                // exactly; pendingCamera itself stays set here and is cleared only by
                // cancelCameraAnimation.
                if (type == 5
                        && pendingCamera.equals(position)) {
                    pendingCallback.onFinish();
                    pendingCallback = null;
                }
            }
            // Stored after the listeners run, so during onCameraChange the cameraPosition field
            // still holds the previous camera.
            cameraPosition = position;
        }
        if (type == 5 && cameraChanging) {
            // A type 5 report after a movement arms the idle flag once and stamps the time;
            // postCameraCallbacks then posts only if no finger is down, and otherwise onDown's
            // ACTION_UP branch posts later.
            if (!cameraIdlePending) {
                cameraChanging = false;
                cameraIdlePending = true;
                lastCameraTime = System.currentTimeMillis();
                postCameraCallbacks();
            }
        }
    }

    //延迟监听器post改变
    public Runnable gestureEndRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the map handler and calls onGestureEnd on every registered gesture
            // listener, this one included.
            for (IGestureListener listener : gestureManager.getListeners()) {
                listener.onGestureEnd();
            }
        }
    };

    //判读是否已经idele一定的时间
    private void postCameraCallbacks() {
        // Both conditions are needed: the camera has settled and touch is released. The 60 ms
        // delay exceeds the 50 ms age check in cameraIdleRunnable, so an undisturbed camera passes
        // it, while a change within that window clears the pending flag and the run sends nothing.
        if (cameraIdlePending && gestureIdle) {
            mapView.getMapImpl().getHandler().post(gestureEndRunnable);
            if (cameraListeners != null && cameraListeners.size() > 0) {
                mapView.getMapImpl().getHandler().postDelayed(cameraIdleRunnable, 60);
            }
        }
    }

    public void setOnMapClickListener(Map.OnMapClickListener onMapClickListener) {
        mapClickListener = onMapClickListener;
    }

    public void setOnMapLongClickListener(Map.OnMapLongClickListener onMapLongClickListener) {
        mapLongClickListener = onMapLongClickListener;
    }

    public void setOnPOIClickListener(Map.OnPOIClickListener onPOIClickListener) {
        poiClickListener = onPOIClickListener;
    }

    public void setOnMapTouchListener(Map.OnMapTouchListener listener) { mapTouchListener = listener; }

    public boolean onTouchEvent(MotionEvent event) {
        return gestureManager.onTouchEvent(event);
    }

    @Override
    public void onGestureEnd() {
        //cancel transitions
        if (pendingCamera != null) {
            // Also reached from gestureEndRunnable after each settle, so when pendingCamera is
            // still set, any remaining callback gets onCancel and the native transitions are
            // cancelled.
            cancelCameraAnimation();
        }
    }

    @Override
    public boolean onDown(MotionEvent event) {
        LogUtil.logDebug("onTouchListener");
        // ACTION_MOVE marks touch as busy; the matching ACTION_UP clears it and retries
        // postCameraCallbacks, so a camera that settled while the finger was down still gets its
        // idle callbacks. Other actions leave gestureIdle unchanged.
        switch (event.getAction()){
            case MotionEvent.ACTION_MOVE:
                gestureIdle = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!gestureIdle) {
                    gestureIdle = true;
                    postCameraCallbacks();
                }
                break;
        }
        if (mapTouchListener != null && !mapView.isDestroyed()) {
            mapTouchListener.onMapTouch(event);
        }
        return false;
    }

    @Override
    public void onMotionEvent(MotionEvent event) {
        LogUtil.logDebug("onLongPressListener");
        // Converts the event position to a geographic point for the long-click listener; a null
        // conversion result is dropped.
        if (mapLongClickListener != null && !mapView.isDestroyed()) {
            PointF pointCoordinate = new PointF(event.getX(), event.getY());
            LatLng latLng = LatLng.getFromRender(mapView.getNativeMap().getLatLngFromScreenCoord(pointCoordinate));
            if (null != latLng) {
                mapLongClickListener.onMapLongClick(latLng);
            }
        }

    }

    @Override
    public boolean onTap(int fingers, int taps, int pointCount) {
        return false;
    }

    @Override
    public boolean onClick(MotionEvent e) {
        LogUtil.logDebug("onClickListener");
        LogUtil.logEvent("mtmapsdk_delegate_ontapclick", null);
        // A destroyed view still reports the click as handled, without notifying any listener.
        if (mapView.isDestroyed()) {
            return true;
        }
        if (mapClickListener != null) {
            PointF tapPoint = new PointF(e.getX(), e.getY());
            //坐标转换以后再使用
            LatLng latLng = LatLng.getFromRender(mapView.getNativeMap().getLatLngFromScreenCoord(tapPoint));
            if (null != latLng) {
                mapClickListener.onMapClick(latLng);
            }
        }

        // The map click and the POI lookup are independent: both listeners can fire for the same
        // tap, and the POI result arrives later through the map handler.
        if (poiClickListener != null) {
            LogUtil.logDebug("OnPOIClickListener");
            queryPoiAt(e.getX(), e.getY());
        }
        return true;
    }

    private void queryPoiAt(final float pointX, final float pointY) {
        if (mapView.isDestroyed()) {
            return;
        }
        // The feature query runs on the GL thread; the destroyed check is repeated inside because
        // the view can be destroyed before the posted task runs.
        mapView.postGLThread(new Runnable() {
            @Override
            public void run() {
                if (mapView.isDestroyed())
                    return;
                List<Feature> list = mapView.getNativeMap().queryRenderedFeatures(pointX, pointY);
                if (list == null || list.isEmpty())
                    return;
                Feature cloestElement = null;
                // Takes the first feature whose source-layer is a substring of the fixed layer
                // string; contains is a substring test, not an exact match against each name.
                for (Feature element : list) {
                    if (element != null && element.getStringProperty("source-layer") != null
                            && "sankuai--poiLabel;sankuai-indoor--indoor_poi".contains(element.getStringProperty("source-layer"))) {
                        cloestElement = element;
                        break;
                    }
                }
                if (cloestElement == null)
                    return;
                // Features without a rendername property produce no POI.
                JsonElement name = cloestElement.getProperties().get("rendername");
                if (name != null) {
                    // Primitive values give their plain text; other JSON values give their JSON
                    // text.
                    String nameValue = name.isJsonPrimitive() ? name.getAsString() : name.toString();
                    Object object = cloestElement.getGeometry().getCoordinates();
                    // Coordinates held as an ArrayList are skipped; only a single Position becomes
                    // the POI point.
                    if (!(object instanceof ArrayList)) {
                        Position position = (Position) object;
                        LatLng latLng = new LatLng(position.getLatitude(), position.getLongitude());
                        Poi poi = new Poi(latLng, nameValue, null);
                        // The result goes to the map handler as message what 3, with the Poi under
                        // the map_poi key, rather than calling the listener on the GL thread.
                        Message message = Message.obtain();
                        message.what = 3;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("map_poi", poi);
                        message.setData(bundle);
                        mapView.getMapImpl().getHandler().sendMessage(message);
                    }
                }
            }
        });
    }

    @Override
    public boolean onScroll(float v, float v1) {
        // Zooms in one level, gated by the double-tap setting read directly from the map. With
        // scale-by-center on and no focal point, it goes through animateCameraDuration over 300
        // ms; otherwise the native map zooms around the focal point or the given point, applying
        // neither the LimitBox nor min/max clamping.
        if (mapView.getMap().getUiSettings().isDoubleTapGesturesEnabled() && !mapView.isDestroyed()) {
            LogUtil.logDebug("onDoubleClickListener");
            if ((getUiSettings() != null && getUiSettings().isScaleByMapCenter()) && focalPoint == null) {//如果未设置focalPoint，则采用默认
                animateCameraDuration(mapView.getMap(), CameraUpdateFactory.zoomIn(),300, null);
            } else {
                mapView.getMapImpl().getHandler().sendEmptyMessage(6);
                double newZoom = mapView.getNativeMap().getZoom() + 1;
                PointF touchPoint = new PointF(v, v1);
                touchPoint = focalPoint != null ? focalPoint : touchPoint;
                mapView.getNativeMap().setZoom(newZoom, touchPoint, 300);
            }
        }
        return true;
    }


    @Override
    public void onScrollEnd(float v, float v1) {
    }

    @Override
    public void onMove(float v, float v1) {
    }

    @Override
    public boolean onFling(double distanceX, double distanceY) {
        // Returns true even when scrolling is disabled, so the gesture counts as handled without
        // moving the map.
        if (mapView.isDestroyed() || getUiSettings() == null || !getUiSettings().isScrollGesturesEnabled())
            return true;
        LogUtil.logDebug("onScrollListener");
        mapView.getMapImpl().getHandler().sendEmptyMessage(7);
        //限制状态下，修正移动距离
        if (limitBox.isLimited()) {
            // Under a limit, computeScrollOffset trims the pan distance first; the negated result
            // moves the map with no animation.
            float[] offset = limitBox.computeScrollOffset((float) distanceX, (float) distanceY);
            mapView.getNativeMap().moveBy(-offset[0], -offset[1], 0L);
        } else {
            mapView.getNativeMap().moveBy(-distanceX, -distanceY, 0L);
        }
        return true;
    }

    @Override
    public boolean onSwipe(double velocityX, double velocityY, double distanceX, double distanceY) {
        //处理移动
        if (mapView.isDestroyed() || getUiSettings() == null || !getUiSettings().isScrollGesturesEnabled() || limitBox.isLimited())
            return true;
        LogUtil.logDebug("onFlingListener");

        mapView.getMapImpl().getHandler().sendEmptyMessage(7);
        // Momentum pan: pitch divided by 10, plus 1.5, forms the divisor f, so a steeper pitch
        // travels less. Example with pitch 0 and density 2 for a 600 by 800 pixel swipe: f is 1.5,
        // so the duration is 500 divided by 7, divided by 1.5, plus 150, about 197 ms, and the map
        // moves by 200 and about 267.
        double p = mapView.getNativeMap().getPitch();
        p = p != 0 ? p / 10 : 0.0;
        double f = p + 1.5;
        long l = (long) (Math.hypot((distanceX / density),
                (distanceY / density)) / 7.0 / f + 150.0);

        mapView.getNativeMap().moveBy(distanceX / f / density, distanceY / f / density, l);
        return true;
    }

    @Override
    public boolean onScale(double scale, double focusX, double focusY) {
        if (mapView.isDestroyed() || getUiSettings() == null || !getUiSettings().isZoomGesturesEnabled())
            return true;
        LogUtil.logDebug("onScaleListener");
        mapView.getMapImpl().getHandler().sendEmptyMessage(6);
        // Turns the gesture scale into a zoom change with a logarithm in a fixed base, so scale 1
        // keeps the zoom, larger scales add to it and smaller ones subtract.
        double zoom = Math.log(scale) / Math.log(1.5707963267948966) + mapView.getNativeMap().getZoom();
        //限制状态下，
        zoom = limitBox.isLimited() ? limitBox.clampZoom(zoom) : zoom;
        // The LimitBox floor is applied before the map's min/max range, so the min/max clamp has
        // the last word.
        zoom = CommonUtils.clamp((float) zoom, mapView.getMap().getMinZoomLevel(), mapView.getMap().getMaxZoomLevel());
        // With scale-by-center on, the zoom is anchored on focalPoint even when it is null;
        // otherwise the focal point wins over the gesture focus.
        if (getUiSettings() != null && getUiSettings().isScaleByMapCenter()) {
            mapView.getNativeMap().setZoom(zoom, focalPoint, 0);
        } else {
            PointF touchPoint = new PointF((float) focusX, (float) focusY);
            touchPoint = focalPoint != null ? focalPoint : touchPoint;
            mapView.getNativeMap().setZoom(zoom, touchPoint, 0);
        }
        return true;
    }

    @Override
    public boolean onRotate(double degree, float focusX, float focusY) {
        //处理旋转
        if (mapView.isDestroyed() || getUiSettings() == null || !getUiSettings().isRotateGesturesEnabled() || limitBox.isLimited())
            return true;
        // The new bearing is the current bearing minus the gesture angle, so 30 minus 10 gives 20;
        // it is not wrapped into a range here.
        double b = mapView.getNativeMap().getBearing() - degree;

        LogUtil.logDebug("onRotateListener:" + b);
        mapView.getMapImpl().getHandler().sendEmptyMessage(6);
        mapView.getNativeMap().setBearing(b, focalPoint);
        return true;
    }

    @Override
    public boolean onScaleChange(double tiltDiff) {
        if (mapView.isDestroyed() || getUiSettings() == null || !getUiSettings().isTiltGesturesEnabled() || limitBox.isLimited())
            return true;
        LogUtil.logDebug("onPitchListener");
        // Scales the gesture's tilt difference by 0.3 before setTilt clamps it, so pitch 20 with a
        // diff of 10 becomes 23.
        setTilt(mapView.getNativeMap().getPitch() + tiltDiff * 0.3);
        return true;
    }

    @Override
    public boolean onShove(float x, float y) {
        if (mapView.isDestroyed() || getUiSettings() == null || !getUiSettings().isTwoFingerClickEnabled())
            return true;
        LogUtil.logDebug("onTwoFingerDoubleClickListener");
        mapView.getMapImpl().getHandler().sendEmptyMessage(6);
        // Zooms out one level, animated over 300 ms. Current zoom 12.5 with a limit zoom of 12
        // gives 11.5, which is raised to 12 before the map's min/max range applies.
        double newZoom = mapView.getNativeMap().getZoom() - 1;
        //限制范围
        newZoom = limitBox.isLimited() ? limitBox.clampZoom(newZoom) : newZoom;
        newZoom = CommonUtils.clamp((float) newZoom, mapView.getMap().getMinZoomLevel(), mapView.getMap().getMaxZoomLevel());
        if (getUiSettings() != null && getUiSettings().isScaleByMapCenter()) {
            mapView.getNativeMap().setZoom(newZoom, focalPoint, 300L);
        } else {
            PointF touchPoint = new PointF(x, y);
            touchPoint = focalPoint != null ? focalPoint : touchPoint;
            mapView.getNativeMap().setZoom(newZoom, touchPoint, 300L);
        }
        return true;
    }

    @Override
    public void onGestureStart() {
    }

    //初始化options
    public void applyOptions(MapViewOptions options) {
        // The stored camera is set even when the native map is not yet available, so later reads
        // of cameraPosition see the option camera or the default camera.
        if (options != null && options.getCamera() != null) {
            CameraPosition cameraPosition = options.getCamera();
            if (mapView != null && mapView.getNativeMap() != null) {
                mapView.getNativeMap().setCameraPosition(cameraPosition.toRender());
            }
            this.cameraPosition = cameraPosition;
        } else {
            if (mapView != null && mapView.getNativeMap() != null) {
                mapView.getNativeMap().setCameraPosition(defaultCamera.toRender());
            }
            this.cameraPosition = defaultCamera;
        }
    }

    //保存状态
    public void saveState(MapMemo memo) {
        memo.setCameraPosition(cameraPosition);
    }

    //恢复状态
    public void restoreState(MapMemo savedInstanceState) {
        if (mapView.isDestroyed())
            return;
        // Applies the saved camera to the native map only; the cameraPosition field itself is not
        // assigned here.
        CameraPosition cameraPosition = savedInstanceState.getCameraPosition();
        if (mapView != null && mapView.getNativeMap() != null) {
            mapView.getNativeMap().setCameraPosition(cameraPosition.toRender());
        }

    }

    //设置相机俯仰角
    public void setTilt(double tilt) {
        mapView.getMapImpl().getHandler().sendEmptyMessage(6);
        // Pitch is clamped to the range 0 through 65, so 80 becomes 65 and -5 becomes 0.
        double d = Math.max(0, Math.min(65, tilt));
        mapView.getNativeMap().setPitch(d, focalPoint);
    }

    //相机动画
    public void animateCamera(IMap map, CameraUpdate cameraUpdate, Map.CancelableCallback callback) {
        // Duration 0 hands the move to the native animation with no animation time.
        animateCameraDuration(map, cameraUpdate, 0, callback);
    }

    //相机飞行
    public synchronized void animateCameraDuration(IMap map, CameraUpdate cameraUpdate, long duration, Map.CancelableCallback callback) {
        //存在不可用
        if (!mapView.isMapViewSizeReady() || mapView.isDestroyed() || cameraUpdate == null || limitBox.isLimited())
            return;
        // The guard above drops the request silently, without running or cancelling the callback,
        // when the view has no size, is destroyed, the update is null or the LimitBox is active.
        mapView.getMapImpl().getHandler().sendEmptyMessage(6);
        final CameraUpdateMessage cameraUpdateMessage = cameraUpdate.getCameraUpdateMessage();
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        // Padding frames the focal point: in a 1080 by 1920 view with focal point (540, 1200), it
        // becomes left 540, top 1200, right 540, bottom 720. Without an enabled focal point, only
        // newCameraPositionWithPadding updates supply their own padding.
        if (focalPoint != null && focalPointEnabled) {//以焦点计算内边距
            paddingLeft = (int) (focalPoint.x);
            paddingTop = (int) (focalPoint.y);
            paddingRight = (int) (mapView.getWidth() - focalPoint.x);
            paddingBottom = (int) (mapView.getHeight() - focalPoint.y);
        } else if (cameraUpdateMessage.getType() == CameraUpdateMessage.Type.newCameraPositionWithPadding) {
            paddingLeft = cameraUpdateMessage.getPaddingLeft();
            paddingTop = cameraUpdateMessage.getPaddingTop();
            paddingRight = cameraUpdateMessage.getPaddingRight();
            paddingBottom = cameraUpdateMessage.getPaddingBottom();
        }
        // Bounds-rect updates are resolved to a camera and replayed as a plain camera position
        // built from its target and zoom. focalPointEnabled is switched off during the nested call
        // so that no focal padding applies, then restored.
        if (cameraUpdateMessage.getType() == CameraUpdateMessage.Type.newLatLngBoundsRect) {
            CameraPosition _camera = cameraUpdateMessage.getCameraPosition(map);
            if (_camera != null) {
                boolean focalPointLast = focalPointEnabled;
                focalPointEnabled = false;
                animateCameraDuration(map, CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder(_camera.target, 0,
                                0, _camera.zoom)
                                .build()), duration, callback);
                focalPointEnabled = focalPointLast;
                paddingLeft = 0;
                paddingTop = 0;
                paddingRight = 0;
                paddingBottom = 0;
                return;
            }
        }
        // Any running animation is cancelled before the new one starts, so its callback gets
        // onCancel; the new callback replaces the field only when it is non-null.
        CameraPosition next = cameraUpdateMessage.getCameraPosition(map);
        if (pendingCamera != null) {
            cancelCameraAnimation();
        }
        if (next != null) {
            pendingCamera = next;
            if (callback != null) {
                pendingCallback = callback;
            }
            // Padding is kept only when it came from an enabled focal point or from a padding
            // update.
            if ((focalPoint == null || !focalPointEnabled)
                    && cameraUpdateMessage.getType() != CameraUpdateMessage.Type.newCameraPositionWithPadding) {
                paddingLeft = 0;
                paddingTop = 0;
                paddingRight = 0;
                paddingBottom = 0;
            }
            // Bearing is passed as 360 minus the camera bearing, so 90 becomes 270.
            mapView.getNativeMap().animation(next.target.toRender(),
                    next.zoom,
                    360.0 - next.bearing,
                    next.tilt,
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    paddingBottom,
                    duration);
            // cameraPosition is set to the target at once, before the native map reports progress;
            // onMapChanged overwrites it as reports arrive.
            cameraPosition = next;
        }
    }

    private void cancelCameraAnimation() {
        // Notifies and drops the callback before clearing the target, then stops native
        // transitions if the native map exists.
        if (pendingCallback != null) {
            pendingCallback.onCancel();
            pendingCallback = null;
        }
        pendingCamera = null;
        //cancel
        if (mapView.getNativeMap() != null) {
            mapView.getNativeMap().cancelTransitions();
        }
    }

    public void addCameraChangeListener(Map.OnCameraChangeListener listener) {
        // CopyOnWriteArrayList lets listeners be added while notification loops iterate over a
        // snapshot; nulls are accepted here and skipped when notifying.
        cameraListeners.add(listener);
    }
}
