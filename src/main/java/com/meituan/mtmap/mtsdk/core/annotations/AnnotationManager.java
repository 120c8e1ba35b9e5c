/*
 * Creates map annotations around one shared AnnotationContext and sends taps, touch drags and
 * camera changes to them. Taps and drag starts ask the native map for the rendered layers under
 * the point on the GL thread, and block the caller until the answer comes or a timeout ends. The
 * layer names are then matched to a marker or polyline through the context. Drag state lives in
 * each MarkerAnnotation's dragging flag, so touch actions must come in order: 0 sets the flag, 1
 * moves the flagged marker, 2 clears it.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.meituan.mtmap.mtsdk.api.Map;
import com.meituan.mtmap.mtsdk.api.model.ArcOptions;
import com.meituan.mtmap.mtsdk.api.model.ArrowOptions;
import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.CircleOptions;
import com.meituan.mtmap.mtsdk.api.model.HeatMapOptions;
import com.meituan.mtmap.mtsdk.api.model.ImageOptions;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;
import com.meituan.mtmap.mtsdk.api.model.Marker;
import com.meituan.mtmap.mtsdk.api.model.MarkerOptions;
import com.meituan.mtmap.mtsdk.api.model.PolygonOptions;
import com.meituan.mtmap.mtsdk.api.model.Polyline;
import com.meituan.mtmap.mtsdk.api.model.PolylineOptions;
import com.meituan.mtmap.mtsdk.api.model.TextOptions;
import com.meituan.mtmap.mtsdk.core.LayerManager;
import com.meituan.mtmap.mtsdk.core.gesture.SimpleGestureListener;
import com.meituan.mtmap.mtsdk.core.interfaces.IArc;
import com.meituan.mtmap.mtsdk.core.interfaces.IArrow;
import com.meituan.mtmap.mtsdk.core.interfaces.ICircle;
import com.meituan.mtmap.mtsdk.core.interfaces.IHeatMap;
import com.meituan.mtmap.mtsdk.core.interfaces.IImage;
import com.meituan.mtmap.mtsdk.core.interfaces.IMapView;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolygon;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolyline;
import com.meituan.mtmap.mtsdk.core.interfaces.IText;
import com.meituan.mtmap.mtsdk.core.interfaces.OnMapChangedListener;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.meituan.mtmap.rendersdk.NativeMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Extending SimpleGestureListener lets the gesture dispatcher call onSingleTap and onTouch here.
 * Any touch action other than 0, 1 or 2 falls through to the parent's handling.
 */
public class AnnotationManager extends SimpleGestureListener implements OnMapChangedListener {

    public IMapView mapView;
    public NativeMap nativeMap;
    public AnnotationContext annotationContext;
    public InfoWindowManager infoWindowManager;
    public BitmapDescriptorManager bitmapDescriptorManager;
    /**
     * Stays null until the first camera change with code 4, 5 or 6 arrives in onMapChanged, which
     * is the only place that writes it.
     */
    public CameraPosition cameraPosition = null;

    //事件监听
    public Map.OnMarkerClickListener markerClickListener;
    public Map.OnMarkerDragListener markerDragListener;
    public Map.OnPolylineClickListener polylineClickListener;

    /**
     * The bitmap and info window managers are built before the context because the context's
     * constructor takes both. Every annotation made by this manager then shares that context.
     */
    public AnnotationManager(LayerManager layerManager, IMapView mapView) {
        this.mapView = mapView;
        nativeMap = mapView.getNativeMap();
        bitmapDescriptorManager = new BitmapDescriptorManager(this.mapView);
        infoWindowManager = new InfoWindowManager(mapView);
        annotationContext = new AnnotationContext(this.mapView, bitmapDescriptorManager, infoWindowManager, layerManager);
    }


    //region 事件处理

    @Override
    public boolean onSingleTap(MotionEvent event) {
        return handleClick(event);
    }


    /**
     * Markers take priority over polylines: the polyline lookup runs only when no marker was hit
     * or the marker listener returned false. Returns true when the tap was consumed.
     */
    private boolean handleClick(final MotionEvent event) {
        FutureTask<List<String>> futureTask = new FutureTask<List<String>>(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                return queryLayers();
            }

            private List<String> queryLayers() throws Exception {
                return nativeMap.queryRenderedLayers(event.getX(), event.getY());
            }
        });

        // The layer query is posted to the GL thread and the calling thread waits up to 1000 ms
        // for it. On timeout, interruption or a failed query, layerNames stays null and the tap is
        // reported as not handled.
        mapView.postGLThread(futureTask);
        List<String> layerNames = null;
        try {
            layerNames = futureTask.get(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        if (layerNames == null || layerNames.size() == 0) {
            return false;
        }

        boolean handled = false;

        // find marker at click point
        IMarker marker = annotationContext.findMarkerAt(layerNames, event.getX(), event.getY());
        if (marker != null) {
            // The info window is toggled before the listener runs, so it flips even when the
            // listener returns false.
            marker.setInfoWindowVisible(!marker.isInfoWindowShown());
            if (markerClickListener != null) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The click event carrying the marker position is logged only when a click
                // listener is set.
                map.put("position", marker.getPosition().toString());
                LogUtil.logEvent("mtmapsdk_click_marker", map);
                handled = markerClickListener.onMarkerClick(new Marker(marker));
            } else {
                // With no listener, a hit marker always consumes the tap, so the polyline check
                // below is skipped.
                handled = true;
            }
        }

        if (!handled) {
            IPolyline polyline = annotationContext.findPolyline(layerNames);
            if (polyline != null) {
                if (polylineClickListener != null) {
                    handled = polylineClickListener.onPolylineClick(new Polyline(polyline));
                } else {
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Removes annotations first, then the context's cached data, and finally clears the layer
     * manager the context holds.
     */
    public void reset() {
        annotationContext.clearAnnotations();
        annotationContext.resetCachedData();
        annotationContext.getLayerManager().clear();
    }

    @Override
    public void onMapChanged(int change, CameraPosition position) {
        // on camera changes, markers fixed to the screen get their position recomputed and arrows are rebuilt
        if (change == 6 || change == 4 || change == 5) {
            cameraPosition = position;
            for (IMarker im : annotationContext.getMarkers()) {
                MarkerAnnotation m = (MarkerAnnotation) im;
                if (m.isFixedToScreen()) {
                    // A screen-fixed marker keeps its screen coordinates, so after each camera
                    // move its map position is recomputed from them. For example, a marker at
                    // screen point (100, 200) gets whatever LatLng the native map now reports for
                    // (100, 200).
                    int screenX = m.getScreenX();
                    int screenY = m.getScreenY();
                    PointF pointF = new PointF(screenX, screenY);
                    LatLng latLng = LatLng.getFromRender(nativeMap.getLatLngFromScreenCoord(pointF));
                    m.updatePosition(latLng);
                }
            }

            for (IArrow ia : annotationContext.getArrows()) {
                // Arrows are passed their own points and width again, which makes each arrow
                // rebuild itself for the new camera.
                ia.setPoints(ia.getPoints(), ia.getWidth());
            }
        }
    }

    /**
     * Calls refresh on the first marker the context returns and then stops. With no markers it
     * does nothing.
     */
    public void refreshFirstMarker() {
        for (IMarker marker : annotationContext.getMarkers()) {
            MarkerAnnotation m = (MarkerAnnotation) marker;
            m.refresh();
            break;
        }
    }

    /**
     * Only markers whose info window is shown get hideInfoWindow called.
     */
    public void hideInfoWindows() {
        for (IMarker marker : annotationContext.getMarkers()) {
            MarkerAnnotation m = (MarkerAnnotation) marker;
            if (m.isInfoWindowShown()) {
                m.hideInfoWindow();
            }
        }
    }
    //endregion


    //region 地图拖动 操作Marker

    // action: 0 starts dragging a marker, 1 moves it, 2 ends the drag
    @Override
    public boolean onTouch(int x, int y, int action) {
        switch (action) {
            case 0:
                return startMarkerDrag(x, y);
            case 1:
                return moveDraggedMarker(x, y);
            case 2:
                return endMarkerDrag();
            default:
                return super.onTouch(x, y, action);
        }
    }

    /**
     * Uses a 100 ms wait for the layer query, which is shorter than the tap path. A timeout
     * therefore means no drag starts.
     */
    private boolean startMarkerDrag(final int x, final int y) {

        FutureTask<List<String>> futureTask = new FutureTask<List<String>>(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                return queryLayers();
            }

            private List<String> queryLayers() throws Exception {
                return nativeMap.queryRenderedLayers(x, y);
            }
        });

        mapView.postGLThread(futureTask);
        List<String> layers = null;
        try {
            layers = futureTask.get(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        if (layers == null || layers.size() == 0) {
            return false;
        }

        IMarker marker = annotationContext.findMarkerAt(layers, x, y);
        // A drag is refused for a point with no marker, for a marker that is not draggable, and
        // for a screen-fixed marker, whose position is recomputed from its screen coordinates on
        // every camera change.
        if (marker == null || !marker.isDraggable() || ((MarkerAnnotation) marker).isFixedToScreen()) {
            return false;
        }

        if (markerDragListener != null) {
            // The start callback runs before the dragging flag is set, so the listener sees the
            // marker before it is marked as dragging.
            markerDragListener.onMarkerDragStart(new Marker(marker));
        }

        ((MarkerAnnotation) marker).dragging = true;
        return true;
    }

    /**
     * Moves only the first marker found with its dragging flag set. It returns true for that
     * marker even when the screen point cannot be converted to a LatLng, and in that case the
     * position and the drag callback are skipped.
     */
    private boolean moveDraggedMarker(int x, int y) {
        // did we move a marker?
        for (IMarker imarker : annotationContext.getMarkers()) {
            MarkerAnnotation marker = (MarkerAnnotation) imarker;
            if (!marker.dragging) {
                continue;
            }

            PointF pointF = new PointF(x, y);
            LatLng latLng = LatLng.getFromRender(nativeMap.getLatLngFromScreenCoord(pointF));
            if (latLng != null) {
                marker.setPosition(latLng);
                if (markerDragListener != null) {
                    markerDragListener.onMarkerDrag(new Marker(marker));
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Clears the flag on the first dragging marker only and reports its drag end. Returns false
     * when no drag was in progress, for example when action 0 was refused.
     */
    private boolean endMarkerDrag() {
        for (IMarker imarker : annotationContext.getMarkers()) {
            MarkerAnnotation marker = (MarkerAnnotation) imarker;
            if (marker.dragging) {
                marker.dragging = false;

                if (markerDragListener != null) {
                    markerDragListener.onMarkerDragEnd(new Marker(marker));
                }
                return true;
            }
        }
        return false;
    }
    //endregion


    //region Annotation 管理

    //region Marker

    public synchronized IMarker addMarker(MarkerOptions markerOptions) {
        // addMarker and addMarkers are synchronized on this manager, while the other add methods
        // are not.
        return new MarkerAnnotation(annotationContext, markerOptions);
    }

    /**
     * The static MarkerAnnotation.inBatch flag is true for every entry but the last. With three
     * options, entries 0 and 1 are built with true and entry 2 with false, so the flag ends false.
     * An empty list returns an empty collection and leaves the flag unchanged.
     */
    public synchronized Collection<IMarker> addMarkers(List<MarkerOptions> markerOptionsList) {
        Collection<IMarker> markers = new ArrayList();
        for (int i = 0; i < markerOptionsList.size(); i++) {
            try {
                MarkerAnnotation.inBatch = i != markerOptionsList.size() - 1;
                MarkerAnnotation annotation = new MarkerAnnotation(annotationContext, markerOptionsList.get(i));
                markers.add(annotation);
            } catch (Exception e) {
                // A marker whose construction throws is dropped from the result, and the flag is
                // reset so a failed entry cannot leave it set to true.
                MarkerAnnotation.inBatch = false;
            }
        }
        return markers;
    }

    public void setMarkerClickListener(Map.OnMarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    public void setMarkerDragListener(Map.OnMarkerDragListener markerDragListener) {
        this.markerDragListener = markerDragListener;
    }

    //endregion

    //region 多边形 折线 圆

    public void setPolylineClickListener(Map.OnPolylineClickListener polylineClickListener) {
        this.polylineClickListener = polylineClickListener;
    }
    //endregion

    public List<IMarker> getMarkersIn(LatLngBounds bounds) {
        List<IMarker> annotations = new ArrayList<>();
        if (bounds != null) {
            for (IMarker marker : annotationContext.getMarkers()) {
                if (bounds.contains(marker.getPosition())) {
                    annotations.add(marker);
                }
            }
        }

        return annotations;
    }

    //region 信息窗口

    public void setInfoWindowEnabled(boolean enabled) {
        // The info window settings are stored on the shared InfoWindowManager, so they apply to
        // all markers created through this manager's context.
        infoWindowManager.setEnabled(enabled);
    }

    public void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter) {
        infoWindowManager.setInfoWindowAdapter(infoWindowAdapter);
    }

    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener listener) {
        infoWindowManager.setOnInfoWindowClickListener(listener);
    }

    public void setOnInfoWindowLongClickListener(Map.OnInfoWindowLongClickListener listener) {
        infoWindowManager.setOnInfoWindowLongClickListener(listener);
    }

    //endregion

    public IText addText(TextOptions textOptions) {
        // Each add method only constructs the annotation around the shared context and returns it
        // as its interface type. This manager keeps no list of its own for these annotations.
        return new TextAnnotation(annotationContext, textOptions);
    }


    public IPolygon addPolygon(PolygonOptions polygonOptions) {
        return new FillAnnotation(annotationContext, polygonOptions);
    }


    public ICircle addCircle(CircleOptions circleOptions) {
        return new CircleAnnotation(annotationContext, circleOptions);
    }


    public IPolyline addPolyline(PolylineOptions polylineOptions) {
        return new LineAnnotation(annotationContext, polylineOptions);
    }


    public IArc addArc(ArcOptions arcOptions) {
        return new ArcAnnotation(annotationContext, arcOptions);
    }


    public IImage addImage(ImageOptions imageOptions) {
        return new ImageAnnotation(annotationContext, imageOptions);
    }

    public IHeatMap addHeatMap(HeatMapOptions heatMapOptions) {
        return new HeatMapAnnotation(annotationContext, heatMapOptions);
    }

    public IArrow addArrow(ArrowOptions arrowOptions) {
        return new ArrowAnnotation(annotationContext, arrowOptions);
    }

    //endregion

}
