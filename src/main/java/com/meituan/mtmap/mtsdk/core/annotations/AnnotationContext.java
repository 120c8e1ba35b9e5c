/*
 * Holds the shared annotation state for one map view: registries of point, line, polygon and
 * raster layers keyed by id, a shared marker list, and cached source data. addAnnotation files
 * each annotation into the registry matching its interface, and removeAnnotation drops an id from
 * all four. Clearing walks each registry, removing markers through the marker list and other
 * layers directly, then clears bitmap descriptors. Lookups either gather annotations of a class or
 * pick the visible, clickable one with the highest z-index, and markers are always reached through
 * the marker list rather than the point-layer map.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import android.support.annotation.UiThread;

import com.google.gson.Gson;
import com.meituan.mtmap.mtsdk.core.LayerManager;
import com.meituan.mtmap.mtsdk.core.interfaces.IAnnotation;
import com.meituan.mtmap.mtsdk.core.interfaces.IArrow;
import com.meituan.mtmap.mtsdk.core.interfaces.ILineLayer;
import com.meituan.mtmap.mtsdk.core.interfaces.IMapView;
import com.meituan.mtmap.mtsdk.core.interfaces.IMarker;
import com.meituan.mtmap.mtsdk.core.interfaces.IPointLayer;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolygonLayer;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolyline;
import com.meituan.mtmap.mtsdk.core.interfaces.IRasterLayer;
import com.meituan.mtmap.mtsdk.core.utils.AnnotationZIndexComparator;
import com.meituan.mtmap.mtsdk.core.utils.FeatureComparator;
import com.meituan.mtmap.rendersdk.NativeMap;
import com.meituan.mtmap.rendersdk.geojson.Feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * annotation管理类
 */
@UiThread
public final class AnnotationContext {
    /**
     * sourceId, sourceName, features and gson are nulled together by resetCachedData;
     * featureComparator is not touched there.
     */
    public volatile String sourceId;
    public volatile String sourceName;
    public volatile List<Feature> features;
    public volatile FeatureComparator featureComparator;
    public volatile Gson gson;
    /**
     * Plain ArrayList shared by clearing, collection and hit testing; findClickableAnnotation
     * sorts it in place, so its order changes after a marker lookup.
     */
    public volatile List<IMarker> markers;
    public IMapView mapView;
    public NativeMap nativeMap;
    public LayerManager layerManager;
    public BitmapDescriptorManager bitmapDescriptorManager;
    public InfoWindowManager infoWindowManager;

    /**
     * Created lazily on the first marker hit test and reused afterwards.
     */
    public volatile AnnotationZIndexComparator zIndexComparator;

    /**
     * 点图层
     */
    public Map<String, IPointLayer> pointLayers;

    /**
     * 线图层
     */
    public Map<String, ILineLayer> lineLayers;

    /**
     * polygon图层 包括面图层和箭头图层
     */
    public Map<String, IPolygonLayer> polygonLayers;

    /**
     * 栅格图层
     */
    public Map<String, IRasterLayer> rasterLayers;

    /**
     * Registries are ConcurrentHashMaps, so a null id or annotation makes put throw
     * NullPointerException; mapView must be non-null because nativeMap is read from it here once.
     */
    public AnnotationContext(
            IMapView mapView,
            BitmapDescriptorManager bitmapDescriptorManager,
            InfoWindowManager infoWindowManager,
            LayerManager layerManager) {
        pointLayers = new ConcurrentHashMap<>();
        lineLayers = new ConcurrentHashMap<>();
        polygonLayers = new ConcurrentHashMap<>();
        rasterLayers = new ConcurrentHashMap<>();
        markers = new ArrayList<>();
        this.mapView = mapView;
        this.nativeMap = this.mapView.getNativeMap();
        this.layerManager = layerManager;
        this.bitmapDescriptorManager = bitmapDescriptorManager;
        this.infoWindowManager = infoWindowManager;
    }

    public IMapView getMapView() {
        return mapView;
    }

    public NativeMap getNativeMap() {
        return nativeMap;
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    public BitmapDescriptorManager getBitmapDescriptorManager() {
        return bitmapDescriptorManager;
    }

    public InfoWindowManager getInfoWindowManager() {
        return infoWindowManager;
    }

    @UiThread
    public void addAnnotation(String id, IAnnotation annotation) {
        // Checks run in this order, so an annotation implementing several layer interfaces lands
        // only in the first matching registry; one matching none throws. Reusing an id replaces
        // the earlier entry in that registry.
        if (annotation instanceof IPointLayer) {
            pointLayers.put(id, (IPointLayer) annotation);
        } else if (annotation instanceof ILineLayer) {
            lineLayers.put(id, (ILineLayer) annotation);
        } else if (annotation instanceof IPolygonLayer) {
            polygonLayers.put(id, (IPolygonLayer) annotation);
        } else if (annotation instanceof IRasterLayer) {
            rasterLayers.put(id, (IRasterLayer) annotation);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * The id is removed from every registry, so callers need not know its type; ids not present
     * are ignored, while a null id throws from ConcurrentHashMap.remove.
     */
    public void removeAnnotation(String id) {
        pointLayers.remove(id);
        lineLayers.remove(id);
        polygonLayers.remove(id);
        rasterLayers.remove(id);
    }

    /**
     * 移除所有annotation
     */
    @UiThread
    public void clearAnnotations() {
        removeLayers(pointLayers);
        removeLayers(lineLayers);
        removeLayers(polygonLayers);
        removeLayers(rasterLayers);
    }

    private void removeLayers(Map layers) {
        if (!layers.isEmpty()) {
            Set layersKeySet = layers.keySet();
            // Keys are copied first so the loop is unaffected if entries change while layers are
            // removed.
            List<String> keys = new ArrayList<>();
            keys.addAll(layersKeySet);
            for (String key : keys) {
                IAnnotation layer = (IAnnotation) layers.get(key);
                if (layer != null) {
                    // Any marker entry removes every marker in the shared list, iterating a copy
                    // because removal may shrink that list; once it is empty the cached source
                    // data is reset.
                    if (layer instanceof IMarker) {
                        List<IMarker> markersCopy = new ArrayList<>(markers);
                        for (IMarker marker : markersCopy) {
                            marker.remove();
                        }
                        if (markers.isEmpty()) {
                            resetCachedData();
                        }
                    } else {
                        layer.remove();
                    }
                }
            }
        }
        // Runs even for an empty registry, so clearAnnotations clears bitmap descriptors four
        // times.
        bitmapDescriptorManager.clear();
    }

    public void resetCachedData() {
        features = null;
        sourceName = null;
        sourceId = null;
        gson = null;
    }

    /**
     * 获取所有Marker
     */
    public Collection<IMarker> getMarkers() {
        // Yields the marker list contents once for each IMarker entry found in point layers.
        return collectAnnotations(pointLayers, IMarker.class);
    }

    /**
     * 点（x, y）击中可点击的标点 可用于命中测试
     */
    public IMarker findMarkerAt(List<String> visibleAdvancedBussiness, float x, float y) {
        return findClickableAnnotation(
                visibleAdvancedBussiness, pointLayers, IMarker.class, x, y);
    }

    /**
     * 获取ids中可见、可点击且zIndex最高的Polyline
     *
     * @param ids Polyline id
     * @return polyline实体，没有则为null
     */
    public IPolyline findPolyline(List<String> ids) {
        // Coordinates are passed as zero because only the point-layer path uses them.
        return findClickableAnnotation(ids, lineLayers, IPolyline.class, 0, 0);
    }

    /**
     * 获取所有箭头图层
     */
    public Collection<IArrow> getArrows() {
        return collectAnnotations(polygonLayers, IArrow.class);
    }

    /**
     * 根据class，集齐各类标注图层的annotation
     *
     * @return annotation集合
     */
    @UiThread
    private <T> Collection<T> collectAnnotations(Map<String, ?> layers, Class<T> clazz) {
        List<T> annotationList = new ArrayList<>();
        for (String key : layers.keySet()) {
            Object object = layers.get(key);
            // The runtime class is tested, and a marker entry contributes the whole markers list
            // instead of itself, so two marker entries put every marker in twice.
            if (object != null && clazz.isAssignableFrom(object.getClass())) {
                if (object instanceof IMarker) {
                    annotationList.addAll((Collection<? extends T>) markers);
                } else {
                    annotationList.add((T) object);
                }
            }
        }
        return annotationList;
    }

    /**
     * 点（x, y）击中可点击的标注
     *
     * @param visibleBussinessIds 可见标点业务方id
     * @param layers annotation图层集合
     * @param clazz 指定annotation类型
     * @param x 点击屏幕位置x
     * @param y 点击屏幕位置y
     */
    @UiThread
    private <T extends IAnnotation> T findClickableAnnotation(
            List<String> visibleBussinessIds, Map<String, ?> layers, Class<T> clazz, float x, float y) {
        T annotation = null;
        // A null id list returns null even for marker hit tests, where the list is otherwise
        // ignored.
        if (visibleBussinessIds == null) {
            return null;
        }
        if (layers == pointLayers) {
            if (zIndexComparator == null) {
                zIndexComparator = new AnnotationZIndexComparator();
            }
            if (markers.size() > 0) {
                // After sorting, scanning from the end returns the last marker in comparator order
                // that contains (x, y) and is visible and clickable.
                Collections.sort(markers, zIndexComparator);
                for (int pos = markers.size() - 1; pos >= 0; pos--) {
                    IMarker iMarker = (IMarker) markers.get(pos);
                    if (iMarker.containScreenLocation(x, y) && iMarker.isVisible() && iMarker.isClickable()) {
                        return (T) iMarker;
                    }
                }
            }else {
                return null;
            }
        } else {
            // Keeps the highest z-index among visible, clickable matches; for ids a (z 3) and b (z
            // 5) the result is b, and on equal z-index the earlier id wins because the comparison
            // is strict. Unknown ids and entries of another class are skipped.
            for (String visibleBussinessId : visibleBussinessIds) {
                Object object = layers.get(visibleBussinessId);
                if (object != null && clazz.isAssignableFrom(object.getClass())) {
                    T polyline = (T) object;
                    if (polyline.isVisible()
                            && polyline.isClickable()
                            && (annotation == null || polyline.getZIndex() > annotation.getZIndex())) {
                        annotation = polyline;
                    }
                }
            }
        }
        // Null when no match was found, including a marker list with no hit.
        return annotation;
    }
}
