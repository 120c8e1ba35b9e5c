/*
 * Routes map touch events to annotations and keeps the state that the click, drag and
 * camera-change paths share. Clicks arrive as annotation ids, are resolved through the shared
 * AnnotationContext, and go to whichever listener is set. An annotation whose listener declines a
 * click is made unclickable and kept in nonClickableAnnotations until
 * restoreNonClickableAnnotations re-enables the whole set. Drags run as startMarkerDrag, then any
 * number of dragMarker calls, then endMarkerDrag, with draggingMarker holding the marker between
 * them. The factory methods build each overlay kind around the same context, and camera changes
 * re-project screen-pinned markers and arrows before info windows refresh.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.LayerManager;
import com.sankuai.meituan.mapsdk.core.MapImpl;
import com.sankuai.meituan.mapsdk.core.interfaces.IMarkerExt;
import com.sankuai.meituan.mapsdk.core.interfaces.OnMapChangedListener;
import com.sankuai.meituan.mapsdk.core.widgets.AggregationMarkerImpl;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.MarkerSelectHelper;
import com.sankuai.meituan.mapsdk.maps.interfaces.IArc;
import com.sankuai.meituan.mapsdk.maps.interfaces.IArrow;
import com.sankuai.meituan.mapsdk.maps.interfaces.ICircle;
import com.sankuai.meituan.mapsdk.maps.interfaces.IClickable;
import com.sankuai.meituan.mapsdk.maps.interfaces.IGroundOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay;
import com.sankuai.meituan.mapsdk.maps.interfaces.IHoneyComb;
import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolyline;
import com.sankuai.meituan.mapsdk.maps.interfaces.IText;
import com.sankuai.meituan.mapsdk.maps.model.ArcOptions;
import com.sankuai.meituan.mapsdk.maps.model.ArrowOptions;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.CircleOptions;
import com.sankuai.meituan.mapsdk.maps.model.GroundOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.PolygonOptions;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.maps.model.PolylineOptions;
import com.sankuai.meituan.mapsdk.maps.model.Projection;
import com.sankuai.meituan.mapsdk.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * AnnotationManager，标注类总管理
 */
public class AnnotationManager implements OnMapChangedListener {

    /**
     * Redirect consulted by the PatchProxy checks at the top of most methods; when isSupport
     * reports a match, the method body is skipped and the result of accessDispatch is returned
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public MapImpl map;
    /**
     * Annotations whose click listener returned false; each is set unclickable as it is added. The
     * click dispatchers return false for any member without calling a listener. Being a HashSet,
     * adding the same annotation again keeps one entry.
     */
    public Set<IClickable> nonClickableAnnotations;
    /**
     * Passed to every annotation built by the factory methods, and used by the dispatchers to turn
     * an id into an annotation; built in the constructor from the same bitmap and info-window
     * managers held below.
     */
    public AnnotationContext annotationContext;

    //标志点拖动事件监听
    public MTMap.OnMarkerDragListener markerDragListener;
    /**
     * Set by startMarkerDrag and cleared by endMarkerDrag; while it is non-null, dragMarker moves
     * it, so it doubles as the drag-in-progress flag.
     */
    public MarkerAnnotation draggingMarker;

    //各种标志点点击回调监听
    public MTMap.OnMarkerClickListener markerClickListener;
    /**
     * Read only by dispatchAggregationMarkerClick; when it is null that method returns false after
     * the select helper has seen the click.
     */
    public MTMap.OnAggregationMarkerClickListener aggregationMarkerClickListener;

    /**
     * Both managers are also handed to annotationContext; infoWindowManager is read directly here
     * for the click listener, the refresh and the adapter calls.
     */
    public BitmapDescriptorManager bitmapDescriptorManager;
    public InfoWindowManager infoWindowManager;
    /**
     * Last camera position passed with event code 4, 5 or 6 to onMapStatusChanged; null until the
     * first such event.
     */
    public CameraPosition cameraPosition;
    /**
     * Told about every added marker and every marker, polyline and polygon click, before the
     * matching listener runs.
     */
    public MarkerSelectHelper markerSelectHelper;


    /**
     * Unlike marker clicks, a polyline or polygon click never adds anything to
     * nonClickableAnnotations.
     */
    public MTMap.OnPolylineClickListener polylineClickListener;
    public MTMap.OnPolygonClickListener polygonClickListener;

    public AnnotationManager(LayerManager layerManager, MapImpl map) {
        // When the redirect applies, construction stops here and none of the fields below are set.
        if (PatchProxy.isSupport(new Object[]{layerManager, map}, this, changeQuickRedirect, 3338468)) {
            PatchProxy.accessDispatch(new Object[]{layerManager, map}, this, changeQuickRedirect, 3338468);
            return;
        }
        nonClickableAnnotations = new HashSet<>();
        cameraPosition = null;
        this.map = map;
        markerSelectHelper = new MarkerSelectHelper();
        bitmapDescriptorManager = new BitmapDescriptorManager(map);
        infoWindowManager = new InfoWindowManager(map);
        // The managers are built first because the context takes both; layerManager is used only
        // here.
        annotationContext = new AnnotationContext(map, bitmapDescriptorManager, infoWindowManager, layerManager);
    }

    /**
     * 点击聚合标注事件分发处理
     */
    public boolean dispatchAggregationMarkerClick(String markerId, List<Marker> markerList) {
        if (PatchProxy.isSupport(new Object[]{markerId, markerList}, this, changeQuickRedirect, 2546455)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{markerId, markerList}, this, changeQuickRedirect, 2546455);
        }
        // Returns false when the id names no marker, when that marker is already in
        // nonClickableAnnotations, or when no aggregation listener is set.
        MarkerAnnotation markerAnnotation = annotationContext.getMarkerAnnotation(markerId);
        if (markerAnnotation != null) {
            if (nonClickableAnnotations.contains(markerAnnotation)) {
                return false;
            }
            markerSelectHelper.onMarkerClick(markerAnnotation);
            if (aggregationMarkerClickListener != null) {
                HashMap<String, Object> extra = new HashMap<>();
                // The click is reported as an event carrying the toString form of the marker
                // position, and only when a listener exists.
                extra.put("position", markerAnnotation.getPosition().toString());
                LogUtil.reportEvent("mtmapsdk_click_marker", extra);
                // The listener receives an aggregate built from markerList, not the hit marker
                // itself. A false return disables the marker until restoreNonClickableAnnotations
                // runs, so later clicks on it stop at the membership check above.
                boolean consumed = aggregationMarkerClickListener.onAggregationMarkerClick(
                        new AggregationMarkerImpl(markerList, map));
                if (!consumed) {
                    markerAnnotation.setClickable(false);
                    nonClickableAnnotations.add(markerAnnotation);
                }
                return consumed;
            }
        }
        return false;
    }

    /**
     * 当前点击的标注分发处理
     *
     * @param point        点击点的地理坐标
     * @return 是否消耗该事件
     */
    public boolean dispatchAnnotationClick(String annotationId, LatLng point) {
        if (PatchProxy.isSupport(new Object[]{annotationId, point}, this, changeQuickRedirect, 3672080)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{annotationId, point}, this, changeQuickRedirect, 3672080);
        }
        // Info windows are looked up first, so an id that resolves to an info window never reaches
        // the marker branch.
        boolean consumed = false;
        InfoWindowAnnotation infoWindowAnnotation = annotationContext.getInfoWindowAnnotation(annotationId);
        if (infoWindowAnnotation != null) {
            if (nonClickableAnnotations.contains(infoWindowAnnotation)) {
                return false;
            }
            // With no click listener consumed stays false, so the info window is still disabled
            // below.
            MTMap.OnInfoWindowClickListener listener = infoWindowManager != null ? infoWindowManager.getInfoWindowClickListener() : null;
            if (listener != null) {
                consumed = dispatchInfoWindowClick(
                        listener, infoWindowAnnotation, point);
            }
            if (!consumed) {
                infoWindowAnnotation.setClickable(false);
                nonClickableAnnotations.add(infoWindowAnnotation);
            }
        } else {
            MarkerAnnotation markerAnnotation = annotationContext.getMarkerAnnotation(annotationId);
            if (markerAnnotation != null) { // infoWindow单击或者marker单击都在此处进行分发
                if (nonClickableAnnotations.contains(markerAnnotation)) {
                    return false;
                }
                // The select helper sees the click even when the marker has no click listener.
                markerSelectHelper.onMarkerClick(markerAnnotation);
                if (markerClickListener != null) {
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("position", markerAnnotation.getPosition().toString());
                    LogUtil.reportEvent("mtmapsdk_click_marker", extra);
                    // The listener gets a fresh Marker wrapper. A false return disables the marker
                    // but, unlike the aggregation path, still falls through to the default
                    // info-window toggle below.
                    boolean ret = markerClickListener.onMarkerClick(new Marker(markerAnnotation));
                    if (!ret) {
                        markerAnnotation.setClickable(false);
                        nonClickableAnnotations.add(markerAnnotation);
                    }
                    consumed = ret;
                }
                // Runs with no listener or a declining one. Example: a listener returning false on
                // a marker whose window is hidden shows the window and leaves the marker disabled
                // for later clicks.
                if (markerClickListener == null || !consumed) { // do default behaviour
                    if (markerAnnotation.isInfoWindowShown()) {
                        markerAnnotation.hideInfoWindow();
                    } else {
                        markerAnnotation.showInfoWindow();
                    }
                }
                // Any marker that passed the membership check counts as consumed, whatever the
                // listener returned.
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Re-enables every annotation disabled by a declined click and empties the set, so the next
     * click on each reaches its listener again; null entries are skipped.
     */
    public void restoreNonClickableAnnotations() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10924495)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10924495);
            return;
        }
        if (nonClickableAnnotations.isEmpty()) {
            return;
        }
        for (IClickable clickable : nonClickableAnnotations) {
            if (clickable == null) {
                continue;
            }
            clickable.setClickable(true);
        }
        // Cleared after the loop, not inside it, because removing from a HashSet while a for-each
        // walks it throws ConcurrentModificationException.
        nonClickableAnnotations.clear();
    }

    /**
     * True while at least one annotation is disabled by a declined click.
     */
    public boolean hasNonClickableAnnotations() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15711309)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15711309);
        }
        return !nonClickableAnnotations.isEmpty();
    }

    /**
     * Calls the listener twice: first with the marker that owns the info window, then with the tap
     * position relative to the window bitmap. For OnInfoWindowClickedListener a true first result
     * ends the call and its location result becomes the return; an OnInfoWindowClickListener
     * always gets both calls and counts as consumed.
     */
    private boolean dispatchInfoWindowClick(MTMap.OnInfoWindowClickListener listener, InfoWindowAnnotation infoWindowAnnotation, LatLng point) {
        if (PatchProxy.isSupport(new Object[]{listener, infoWindowAnnotation, point}, this, changeQuickRedirect, 14670008)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{listener, infoWindowAnnotation, point}, this, changeQuickRedirect, 14670008);
        }
        // Once the map is destroyed, false is returned without calling the listener.
        if (map.isMapDestroyed("dispatchInfowindowAnnotaionClick")) {
            return false;
        }
        boolean consumed = false;
        if (listener instanceof MTMap.OnInfoWindowClickedListener) {
            consumed = ((MTMap.OnInfoWindowClickedListener) listener)
                    .onInfoWindowClicked(
                            new Marker((IMarkerExt) infoWindowAnnotation.getMarker()));
            if (consumed) {
                return consumed;
            }
        } else {
            listener.onInfoWindowClick(new Marker((IMarkerExt) infoWindowAnnotation.getMarker()));
        }
        // Without a projection the location callback still fires, with size and offset all zero.
        Projection projection = map.getProjection();
        if (projection == null) {
            LogUtil.d("dispatchInfowindowClick with null mapImpl or null projection");
            if (listener instanceof MTMap.OnInfoWindowClickedListener) {
                consumed = ((MTMap.OnInfoWindowClickedListener) listener).onInfoWindowClickedLocation(0, 0, 0, 0);
            } else {
                listener.onInfoWindowClickLocation(0, 0, 0, 0);
                consumed = true;
            }
            return consumed;
        }
        // Width and height stay 0 when the rendered bitmap is null, which also clamps both
        // reported offsets to 0 below.
        Bitmap bitmap = infoWindowAnnotation.getBitmapDescriptor().getBitmap();
        int infoWindowWidth = 0;
        int infoWindowHeight = 0;
        if (bitmap != null) {
            infoWindowWidth = bitmap.getWidth();
            infoWindowHeight = bitmap.getHeight();
        }
        // The window sits centred horizontally above its anchor, so its top-left is anchor.x minus
        // half the width plus offsetX, and anchor.y minus the full height plus offsetY. Example:
        // anchor (500, 800), a 200x100 bitmap and zero offsets give top-left (400, 700).
        Point infoWindowAnchor = projection.toScreenLocation(infoWindowAnnotation.getAnchorPosition());
        //定位infoWindow
        Point dispatchPoint = new Point((int) (infoWindowAnchor.x - 0.5 * infoWindowWidth +
                infoWindowAnnotation.getOffsetX()), infoWindowAnchor.y - infoWindowHeight + infoWindowAnnotation.getOffsetY());
        // The tap is measured from that top-left and clamped into [0, width] and [0, height].
        // Continuing the example, a tap at (450, 760) reports (50, 60), and a tap at (380, 760)
        // has its x clamped to 0.
        Point screenPoint = projection.toScreenLocation(point);
        if (listener instanceof MTMap.OnInfoWindowClickedListener) {
            consumed =
                    ((MTMap.OnInfoWindowClickedListener) listener).onInfoWindowClickedLocation(
                            infoWindowWidth, infoWindowHeight,
                            Math.min(Math.max(0, screenPoint.x - dispatchPoint.x), infoWindowWidth),
                            Math.min(Math.max(0, screenPoint.y - dispatchPoint.y), infoWindowHeight));
        } else {
            listener.onInfoWindowClickLocation(
                    infoWindowWidth, infoWindowHeight,
                    Math.min(Math.max(0, screenPoint.x - dispatchPoint.x), infoWindowWidth),
                    Math.min(Math.max(0, screenPoint.y - dispatchPoint.y), infoWindowHeight));
            consumed = true;
        }
        return consumed;
    }

    /**
     * Consumes the click only when a polyline listener is set and the id names a visible line;
     * unknown ids and hidden lines return false. The listener call's result is not read, and
     * nothing is added to nonClickableAnnotations.
     */
    public boolean dispatchPolylineClick(String annotationId, LatLng point) {
        if (PatchProxy.isSupport(new Object[]{annotationId, point}, this, changeQuickRedirect, 15956197)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{annotationId, point}, this, changeQuickRedirect, 15956197);
        }
        if (polylineClickListener != null) {
            LineAnnotation lineAnnotation = annotationContext.getLineAnnotation(annotationId);
            if (lineAnnotation != null && lineAnnotation.isVisible()) {
                markerSelectHelper.onPolylineClick();
                polylineClickListener.onPolylineClick(new Polyline(lineAnnotation), point);
                return true;
            }
        }
        return false;
    }

    /**
     * Same pattern as polyline clicks but with no visibility check and no tap position; true
     * whenever a polygon listener exists and the id names a fill annotation.
     */
    public boolean dispatchPolygonClick(String annotationId) {
        if (PatchProxy.isSupport(new Object[]{annotationId}, this, changeQuickRedirect, 8927202)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{annotationId}, this, changeQuickRedirect, 8927202);
        }
        if (polygonClickListener != null) {
            FillAnnotation fillAnnotation = annotationContext.getFillAnnotation(annotationId);
            if (fillAnnotation != null) {
                markerSelectHelper.onPolygonClick();
                polygonClickListener.onPolygonClick(new Polygon(fillAnnotation));
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the heat map registered under heatMapId with the given time and schedule value and
     * returns it, or returns null with no effect when the id is unknown.
     */
    public HeatMapAnnotation updateHeatOverlay(long currentTime, int workSchedule, String heatMapId) {
        if (PatchProxy.isSupport(new Object[]{new Long(currentTime), workSchedule, heatMapId}, this, changeQuickRedirect, 12291763)) {
            return (HeatMapAnnotation) PatchProxy.accessDispatch(new Object[]{new Long(currentTime), workSchedule, heatMapId}, this, changeQuickRedirect, 12291763);
        }
        HeatMapAnnotation heatMapAnnotation = annotationContext.getHeatMapAnnotation(heatMapId);
        if(heatMapAnnotation!=null) {
            heatMapAnnotation.refresh(currentTime, workSchedule);
        }
        return heatMapAnnotation;
    }

    public void clearAnnotations() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15523733)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15523733);
            return;
        }
        // The info-window manager is reached through the context and cleared after the
        // annotations.
        annotationContext.clear();
        annotationContext.getInfoWindowManager().clear();
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 13238040)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 13238040);
            return;
        }
        // Annotations are cleared first, while the context still holds its map reference, then
        // cached bitmaps are released and the reference is dropped.
        clearAnnotations();
        bitmapDescriptorManager.release();
        annotationContext.mapImpl = null;
    }

    /**
     * Forwards every event to the context; only for codes 4, 5 and 6 does it store the camera and
     * re-sync the overlays that follow the screen.
     */
    @Override
    public void onMapStatusChanged(int event, CameraPosition pos) {
        if (PatchProxy.isSupport(new Object[]{event, pos}, this, changeQuickRedirect, 10150848)) {
            PatchProxy.accessDispatch(new Object[]{event, pos}, this, changeQuickRedirect, 10150848);
            return;
        }
        annotationContext.dispatchMapStatusChanged(event, pos);
        if (event == 6
                || event == 4
                || event == 5) {
            // Markers in screenMarkers keep fixed screen pixels, so each stored screen x/y is
            // turned back into a geographic position under the new camera; a null result from the
            // engine leaves that marker's position unchanged.
            this.cameraPosition = pos;
            //每次状态变化后需要刷新下所有的markerAnnotation的位置和状态
            for (MarkerAnnotation markerAnnotation : annotationContext.screenMarkers.values()) {
                int screenX = markerAnnotation.getScreenX();
                int screenY = markerAnnotation.getScreenY();
                PointF point = new PointF(screenX, screenY);
                LatLng latLng = map.getMapEngine().getLatLngByScreenCoordinate(point);
                if (latLng != null) {
                    markerAnnotation.updatePosition(latLng);
                }
            }
            //每次状态变化后需要刷新下所有的arrowAnnotation的位置和状态
            for (ArrowAnnotation arrowAnnotation : annotationContext.getArrowAnnotations()) {
                // Setting each arrow to its own current points and segment index re-applies them
                // under the new camera.
                arrowAnnotation.setPoints(arrowAnnotation.getPoints(), arrowAnnotation.getSegmentIndex());
            }
            // Info windows refresh last, after the markers have their new positions.
            refreshInfoWindow();
        }
    }

    public void refreshInfoWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 3362837)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 3362837);
            return;
        }
        // Also runs at the end of each onMapStatusChanged call for codes 4, 5 and 6.
        infoWindowManager.refresh();
    }

    //Marker拖动相关
    public boolean startMarkerDrag(String annotationId) {
        if (PatchProxy.isSupport(new Object[]{annotationId}, this, changeQuickRedirect, 1483596)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{annotationId}, this, changeQuickRedirect, 1483596);
        }
        // A drag starts only for a marker that is draggable and not drag-locked; otherwise false
        // is returned and any drag already running keeps its marker.
        MarkerAnnotation markerAnnotation = annotationContext.getMarkerAnnotation(annotationId);
        if (markerAnnotation != null && markerAnnotation.isDraggable() && !markerAnnotation.isDragLocked()) {
            // Starting again without endMarkerDrag replaces the earlier marker without sending it
            // an end callback.
            draggingMarker = markerAnnotation;
            if (markerDragListener != null) {
                markerDragListener.onMarkerDragStart(new Marker(draggingMarker));
            }
            return true;
        }
        return false;
    }

    public boolean dragMarker(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, 4777156)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, 4777156);
        }
        // Returns true whenever a drag is in progress, even when the engine finds no position for
        // (x, y) and the marker stays put; with no drag it returns false.
        if (draggingMarker != null) {
            PointF point = new PointF(x, y);
            LatLng position = map.getMapEngine().getLatLngByScreenCoordinate(point);
            if (position != null) {
                draggingMarker.setPosition(position);
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDrag(new Marker(draggingMarker));
                }
            }
            return true;
        }
        return false;
    }

    public boolean endMarkerDrag() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 16533853)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 16533853);
        }
        // The end callback runs before the field is cleared, so a second call, and any later
        // dragMarker call, returns false until the next start.
        if (draggingMarker != null) {
            if (markerDragListener != null) {
                markerDragListener.onMarkerDragEnd(new Marker(draggingMarker));
            }
            draggingMarker = null;
            return true;
        }
        return false;
    }

    /**
     * 添加标志点
     *
     * @param options 添加标志点选项
     * @return 新建标志点
     */
    public synchronized IMarker addMarker(MarkerOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 10634542)) {
            return (IMarker) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 10634542);
        }
        // After destroy this returns null instead of a marker, so callers must handle null.
        if (map.isMapDestroyed("addMarker")) {
            return null;
        }
        MarkerAnnotation markerAnnotation = new MarkerAnnotation(annotationContext, options);
        // The select helper is told about each new marker along with the select flag from the
        // options.
        markerSelectHelper.addMarker(markerAnnotation, options.isSelect());
        return markerAnnotation;
    }

    /**
     * Builds markers in list order and returns an empty list after destroy. The result can be
     * shorter than the input, because a marker whose construction throws is skipped.
     */
    public synchronized Collection<IMarker> addMarkers(List<MarkerOptions> markerOptionsList) {
        if (PatchProxy.isSupport(new Object[]{markerOptionsList}, this, changeQuickRedirect, 4316721)) {
            return (Collection<IMarker>) PatchProxy.accessDispatch(new Object[]{markerOptionsList}, this, changeQuickRedirect, 4316721);
        }

        Collection<IMarker> markers = new ArrayList<>();
        if (map.isMapDestroyed("addMarkerList")) {
            return markers;
        }

        for (int i = 0; i < markerOptionsList.size(); i++) {
            try {
                // The static batchAdding flag is true for every marker but the last, so a list of
                // 3 gives true, true, false; a throw resets it to false, and the next marker sets
                // it again.
                MarkerAnnotation.batchAdding = i == markerOptionsList.size() - 1 ? false : true;
                MarkerAnnotation markerAnnotation = new MarkerAnnotation(annotationContext, markerOptionsList.get(i));
                markerSelectHelper.addMarker(markerAnnotation, markerOptionsList.get(i).isSelect());
                markers.add(markerAnnotation);
            } catch (Exception e) {
                MarkerAnnotation.batchAdding = false;
            }
        }
        return markers;
    }

    /**
     * Builds an info-window annotation from marker options, with neither the destroyed-map check
     * nor the select-helper step that addMarker has.
     */
    public synchronized InfoWindowAnnotation createInfoWindowAnnotation(MarkerOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 1684414)) {
            return (InfoWindowAnnotation) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 1684414);
        }
        InfoWindowAnnotation
                infoWindowAnnotation = new InfoWindowAnnotation(annotationContext, options);
        return infoWindowAnnotation;
    }

    /**
     * Takes effect on the next click; with null, marker clicks fall back to toggling the info
     * window and never disable the marker.
     */
    public void setMarkerClickListener(MTMap.OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * With null, aggregation clicks return false after the select helper has seen them.
     */
    public void setAggregationMarkerClickListener(MTMap.OnAggregationMarkerClickListener aggregationMarkerClickListener) {
        this.aggregationMarkerClickListener = aggregationMarkerClickListener;
    }

    /**
     * Drag callbacks are optional; drags still move markers when this is null.
     */
    public void setMarkerDragListener(MTMap.OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    /**
     * With null, dispatchPolylineClick returns false without looking up the line.
     */
    public void setPolylineClickListener(MTMap.OnPolylineClickListener polylineClickListener) {
        this.polylineClickListener = polylineClickListener;
    }

    /**
     * With null, dispatchPolygonClick returns false without looking up the polygon.
     */
    public void setPolygonClickListener(MTMap.OnPolygonClickListener polygonClickListener) {
        this.polygonClickListener = polygonClickListener;
    }

    /**
     * 获取虚拟图片管理器
     *
     * @return 虚拟图片管理器
     */
    public BitmapDescriptorManager getBitmapDescriptorManager() {
        return bitmapDescriptorManager;
    }

    /**
     * 得到经纬度范围内的标志点
     *
     * @param bounds 经纬度范围
     * @return 位于该范围内的markers
     */
    public List<IMarker> getMarkersInBounds(LatLngBounds bounds) {
        if (PatchProxy.isSupport(new Object[]{bounds}, this, changeQuickRedirect, 9935863)) {
            return (List<IMarker>) PatchProxy.accessDispatch(new Object[]{bounds}, this, changeQuickRedirect, 9935863);
        }
        // A null bounds gives an empty list, and markers whose position is null are skipped.
        List<IMarker> markerList = new ArrayList<>();
        if (bounds == null) {
            return markerList;
        }
        Collection<IMarker> markers = annotationContext.getMarkers();
        for (IMarker marker : markers) {
            LatLng position = marker.getPosition();
            if (position != null && bounds.contains(position)) {
                markerList.add(marker);
            }
        }
        return markerList;
    }

    /**
     * 根据markerId查找该id所对应的IMarker
     *
     * @return 该markerId所对应的IMarker
     */
    public List<IMarker> getMarkersByIds(List<String> markerIds) {
        if (PatchProxy.isSupport(new Object[]{markerIds}, this, changeQuickRedirect, 6618637)) {
            return (List<IMarker>) PatchProxy.accessDispatch(new Object[]{markerIds}, this, changeQuickRedirect, 6618637);
        }
        // A null or empty id list gives an empty list. Results follow the marker order of the
        // context, not the id order; an id that matches no marker adds nothing, and a repeated id
        // still yields the marker once.
        List<IMarker> markerList = new ArrayList<>();
        if (markerIds == null || markerIds.isEmpty()) {
            return markerList;
        }
        Collection<IMarker> markers = annotationContext.getMarkers();
        for (IMarker marker : markers) {
            if (markerIds.contains(marker.getId())) {
                markerList.add(marker);
            }
        }
        return markerList;
    }

    /**
     * 设置infoWindows是否响应点击事件
     *
     * @param clickable 可否点击
     */
    public void setInfoWindowsEnabled(boolean clickable) {
        // The boolean is boxed as a Byte of 1 or 0 for the redirect check.
        if (PatchProxy.isSupport(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9663835)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 9663835);
            return;
        }
        infoWindowManager.setInfoWindowsEnabled(clickable);
    }

    /**
     * 获取infoWindow加载器
     *
     * @return infoWindow加载器
     */
    public MTMap.InfoWindowAdapter getInfoWindowAdapter() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 7433544)) {
            return (MTMap.InfoWindowAdapter) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 7433544);
        }
        // Reads the adapter back from the info-window manager that setInfoWindowAdapter writes to.
        return infoWindowManager.getInfoWindowAdapter();
    }

    /**
     * 设置infoWindow加载器
     *
     * @param infoWindowAdapter 用于对infoWindow定制化
     */
    public void setInfoWindowAdapter(MTMap.InfoWindowAdapter infoWindowAdapter) {
        if (PatchProxy.isSupport(new Object[]{infoWindowAdapter}, this, changeQuickRedirect, 11091503)) {
            PatchProxy.accessDispatch(new Object[]{infoWindowAdapter}, this, changeQuickRedirect, 11091503);
            return;
        }
        infoWindowManager.setInfoWindowAdapter(infoWindowAdapter);
    }

    public void setInfoWindowClickListener(MTMap.OnInfoWindowClickListener infoWindowClickListener) {
        if (PatchProxy.isSupport(new Object[]{infoWindowClickListener}, this, changeQuickRedirect, 13165830)) {
            PatchProxy.accessDispatch(new Object[]{infoWindowClickListener}, this, changeQuickRedirect, 13165830);
            return;
        }
        // The listener is stored in the info-window manager, and dispatchAnnotationClick reads it
        // back from there on each info-window click.
        infoWindowManager.setInfoWindowClickListener(infoWindowClickListener);
    }

    /**
     * 添加字
     *
     * @param options 字选项
     * @return 新建字
     */
    public IText addText(TextOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 2536502)) {
            return (IText) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 2536502);
        }
        // This and the factories below only construct the annotation around the shared context,
        // with no destroyed-map check, unlike the marker methods.
        return new TextAnnotation(annotationContext, options);
    }

    /**
     * 添加多边形
     *
     * @param options 多边形选项
     * @return 多边形句柄
     */
    public IPolygon addPolygon(PolygonOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 13263332)) {
            return (IPolygon) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 13263332);
        }
        // Polygons built here are the fill annotations that dispatchPolygonClick finds by id.
        return new FillAnnotation(annotationContext, options);
    }

    /**
     * 添加圆形
     *
     * @param options 圆形选项
     * @return 一个圆形句柄
     */
    public ICircle addCircle(CircleOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 2506578)) {
            return (ICircle) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 2506578);
        }
        return new CircleAnnotation(annotationContext, options);
    }

    /**
     * 添加线
     *
     * @param options 线选项
     * @return 新建线
     */
    public IPolyline addPolyline(PolylineOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 5132500)) {
            return (IPolyline) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 5132500);
        }
        // Lines built here are the ones dispatchPolylineClick finds by id; hidden ones do not take
        // clicks.
        return new LineAnnotation(annotationContext, options);
    }

    /**
     * 添加弧形
     */
    public IArc addArc(ArcOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 420603)) {
            return (IArc) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 420603);
        }
        return new ArcAnnotation(annotationContext, options);
    }

    /**
     * 添加图层
     *
     * @param options 图层选项
     * @return 新建图层
     */
    public IGroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 6953604)) {
            return (IGroundOverlay) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 6953604);
        }
        return new ImageAnnotation(annotationContext, options);
    }

    /**
     * 添加热力图
     */
    public IHeatOverlay addHeatOverlay(HeatOverlayOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 11287476)) {
            return (IHeatOverlay) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 11287476);
        }
        // Heat and honeycomb overlays are both HeatMapAnnotation instances, the type that
        // updateHeatOverlay looks up and refreshes by id.
        return new HeatMapAnnotation(annotationContext, options);
    }

    /**
     * 添加蜂窝热力图
     */
    public IHoneyComb addHoneyComb(HoneyCombOverlayOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 10251051)) {
            return (IHoneyComb) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 10251051);
        }
        return new HeatMapAnnotation(annotationContext, options);
    }

    /**
     * 添加箭头图层
     */
    public IArrow addArrow(ArrowOptions options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, 11011973)) {
            return (IArrow) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, 11011973);
        }
        // Arrows built here have their points re-applied by onMapStatusChanged for event codes 4,
        // 5 and 6.
        return new ArrowAnnotation(annotationContext, options);
    }

    /**
     * Exposes the helper that the add and click paths above update.
     */
    public MarkerSelectHelper getMarkerSelectHelper() {
        return markerSelectHelper;
    }


}
