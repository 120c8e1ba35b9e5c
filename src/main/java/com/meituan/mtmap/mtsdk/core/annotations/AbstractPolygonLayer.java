/*
 * Keeps a polygon annotation's outer ring, hole rings and stroke/fill style, and mirrors them into
 * a map render layer. createLayer must run first, because it sets the source and layer ids that
 * the setters and updateSource write to. Geometry setters check their input, store copies and
 * rebuild one GeoJSON polygon feature through updateSource. Style setters push properties to the
 * layer and then record the value. contains runs a ray-casting test on the stored rings, and
 * remove moves removal onto the main thread when it is called from another thread.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import android.graphics.Color;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.core.LayerManager;
import com.meituan.mtmap.mtsdk.core.exception.MTMapException;
import com.meituan.mtmap.mtsdk.core.interfaces.IPolygonLayer;
import com.meituan.mtmap.mtsdk.core.utils.CustomLinkedBlockingQueue;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.meituan.mtmap.mtsdk.core.utils.UIUtil;
import com.meituan.mtmap.rendersdk.common.models.Position;
import com.meituan.mtmap.rendersdk.geojson.Feature;
import com.meituan.mtmap.rendersdk.geojson.Polygon;
import com.meituan.mtmap.rendersdk.style.layer.Layer;
import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory;
import com.meituan.mtmap.rendersdk.style.source.GeoJsonOptions;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractPolygonLayer extends Annotation implements IPolygonLayer {

    public List<LatLng> points;  // 外环

    public List<List<LatLng>> holes;  // 内环

    public boolean dottedLine; //是否为虚线

    /**
     * Dash pattern used when dottedLine is false; setDottedLine(true) uses the full unitScales
     * list instead.
     */
    public List<Float> dashArray; //非虚线时的样式

    public float strokeWidth; //边线宽度

    public int strokeColor; //边线颜色

    public int fillColor; //填充颜色

    public AbstractPolygonLayer(AnnotationContext annotationContext) {
        super(annotationContext);
        // Copying the one-element sublist means later changes to dashArray do not write through to
        // the shared unitScales list.
        dashArray = new ArrayList<>(AnnotationHelper.unitScales.subList(0, 1));
        points = new ArrayList<>();
        holes = new ArrayList<>();
    }

    @Override
    public void createLayer() {
        LayerManager layerManager = annotationContext.getLayerManager();

        // Both ids are checked before use because an empty id means the source or layer could not
        // be made. The source is created first because the layer is bound to sourceId.
        String source = layerManager.addGeoJsonSource((String) null, (GeoJsonOptions) null);
        if (TextUtils.isEmpty(source)) {
            throw new MTMapException("Map 图层创建失败");
        }
        sourceId = source;

        String layer = layerManager.addLayer2(sourceId, Layer.LayerType.Polygon, null);
        if (TextUtils.isEmpty(layer)) {
            throw new MTMapException("Map 图层创建失败");
        }
        layerId = layer;

        // Caches the layer and source objects so later calls do not look them up by id again.
        this.layer = layerManager.getLayer(layerId);
        this.source = layerManager.getSource(sourceId);
    }

    @Override
    public List<LatLng> getPoints() {
        // Returns a copy, so callers cannot change the stored ring without going through
        // setPoints.
        List<LatLng> copy = new ArrayList<>();
        if (points != null) {
            copy.addAll(points);
        }
        return copy;
    }

    @Override
    public void setPoints(List<LatLng> points) {
        if (isRemoved()) {
            return;
        }
        // Fewer than three vertices cannot enclose an area, so the call is logged and ignored and
        // the previous ring stays as it was.
        if (points == null || points.size() < 3) {
            LogUtil.d("points == null or points.size < 3");
            return;
        }

        // The list is filled in place rather than replaced, so the field always keeps the list
        // made in the constructor.
        this.points.clear();
        this.points.addAll(points);
        updateSource();
    }

    @Override
    public boolean isDottedLine() {
        return dottedLine;
    }

    @Override
    public void setDottedLine(boolean dottedLine) {
        if (isRemoved()) {
            return;
        }
        if (dottedLine) {
            layerManager.setLayerProperties(layer, PropertyFactory.lineDasharray(AnnotationHelper.unitScales));
        } else {
            layerManager.setLayerProperties(layer, PropertyFactory.lineDasharray(dashArray));
        }
        this.dottedLine = dottedLine;
    }

    @Override
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        if (isRemoved()) {
            return;
        }
        // strokeWidth keeps the caller's pixel value for the getter, while the render layer gets
        // the value converted to dp.
        layerManager.setLayerProperties(layer, PropertyFactory.lineWidth(UIUtil.pxToDp(strokeWidth)));
        this.strokeWidth = strokeWidth;
    }

    @Override
    public int getStrokeColor() {
        return strokeColor;
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        if (isRemoved()) {
            return;
        }

        // The alpha byte is also sent as opacity; for example, alpha 128 gives 128 / 255 ≈ 0.502.
        layerManager.setLayerProperties(layer, PropertyFactory.lineColor(strokeColor),
                PropertyFactory.lineOpacity(Color.alpha(strokeColor) / 255.0f));
        this.strokeColor = strokeColor;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public void setFillColor(int fillColor) {
        if (isRemoved()) {
            return;
        }
        layerManager.setLayerProperties(layer, PropertyFactory.fillColor(fillColor),
                PropertyFactory.fillOpacity(Color.alpha(fillColor) / 255.0f));
        this.fillColor = fillColor;
    }

    @Override
    public void addHole(List<LatLng> coordinates) {
        // Rings with fewer than three points are dropped silently, unlike setPoints, which logs.
        if (coordinates == null || coordinates.size() < 3) {
            return;
        } else if (isRemoved()) {
            return;
        }
        // Stores a copy so the caller's list can change later without altering the polygon.
        List<LatLng> ring = new ArrayList<>(coordinates.size());
        ring.addAll(coordinates);
        holes.add(ring);
        updateSource();
    }

    @Override
    public void addHoles(List<List<LatLng>> rings) {
        if (rings == null || rings.size() == 0) {
            return;
        } else if (isRemoved()) {
            return;
        }

        // Bad rings are skipped one at a time, and updateSource still runs even if every ring was
        // skipped.
        for (List<LatLng> it : rings) {
            if (it == null || it.size() < 3) {
                continue;
            }
            List<LatLng> ring = new ArrayList<>(it.size());
            ring.addAll(it);
            holes.add(ring);
        }

        updateSource();
    }

    @Override
    public List<List<LatLng>> getHoles() {
        // Copies each ring as well as the outer list, so the returned structure is fully separate
        // from the stored holes.
        List<List<LatLng>> result = new ArrayList<>();
        for (List<LatLng> it : holes) {
            List<LatLng> ring = new ArrayList<>(it);
            result.add(ring);
        }
        return result;
    }

    @Override
    public void setHoles(List<List<LatLng>> rings) {
        if (isRemoved()) {
            return;
        }
        // A null or empty list clears the stored holes, and addHoles then returns early, so
        // updateSource is called here instead.
        holes.clear();
        addHoles(rings);
        if (rings == null || rings.size() == 0) {
            updateSource();
        }
    }

    @Override
    public boolean contains(@NonNull LatLng pos) {
        // Being inside a hole wins. A point in a hole, or on a hole's edge, reports false even
        // though it lies inside the outer ring.
        for (List<LatLng> it : holes) {
            if (isPointInRing(pos, it)) {
                return false;
            }
        }

        // The emptiness check comes first because isPointInRing reads ring.get(0) and needs at
        // least one vertex.
        return !points.isEmpty() && isPointInRing(pos, points);
    }

    /**
     * Counts how many times a ray from pos toward larger longitude crosses the ring's edges. An
     * odd count means inside, and points found on an edge or vertex return true at once.
     */
    private boolean isPointInRing(LatLng pos, List<LatLng> ring) {
        // java  射线法   判断pos点在圆环ring上，还是在圆环ring内
        int nPointCount, nHitCount; // 点数量，hit数量
        nPointCount = ring.size(); // 多边形点数量
        nHitCount = 0;
        // 点1
        LatLng pos1 = ring.get(0);
        // 遍历点
        for (int i = 1; i <= nPointCount; i++) {
            if (pos.equals(pos1)) {
                return true;
            }
            // 点2
            LatLng pos2 = ring.get(i % nPointCount);

            // An edge whose latitude span does not include pos cannot be crossed by the ray.
            if (pos.latitude < Math.min(pos1.latitude, pos2.latitude)
                    || pos.latitude > Math.max(pos1.latitude, pos2.latitude)) {
                pos1 = pos2;
                continue;
            }
            // pos.latitude lies strictly between the edge's end latitudes, so the edge crosses the
            // ray's line at exactly one longitude.
            if (pos.latitude > Math.min(pos1.latitude, pos2.latitude)
                    && pos.latitude < Math.max(pos1.latitude, pos2.latitude)) {
                if (pos.longitude <= Math.max(pos1.longitude, pos2.longitude)) {
                    if (pos1.latitude == pos2.latitude && pos.longitude >= Math.min(pos1.longitude, pos2.longitude)) {
                        return true;
                    }
                    // For a vertical edge, the same longitude means pos is on the edge; otherwise
                    // the edge lies east of pos and counts as a crossing.
                    if (pos1.longitude == pos2.longitude) {
                        if (pos1.longitude == pos.longitude) {
                            return true;
                        } else {
                            nHitCount++;
                        }
                    } else {
                        // Interpolates the edge's longitude at pos.latitude. For example, edge
                        // (lat 0, lng 0) to (lat 2, lng 4) with pos.latitude 1 gives x = 1 * 4 / 2
                        // + 0 = 2.
                        double x = (pos.latitude - pos1.latitude) * (pos2.longitude - pos1.longitude) /
                                (pos2.latitude - pos1.latitude) + pos1.longitude;
                        // The tolerance treats points within rounding distance of the edge as on
                        // the boundary.
                        if (Math.abs(pos.longitude - x) < 0.0000000002) {
                            return true;
                        }
                        if (pos.longitude < x) {
                            nHitCount++;
                        }
                    }
                }
            } else {
                // The ray passes through vertex pos2. If pos1 and the next vertex pos3 lie on
                // opposite sides, it counts one crossing. If both are on the same side, the ray
                // only touches the vertex, and adding 2 keeps the parity unchanged.
                if (pos.latitude == pos2.latitude && pos.longitude <= pos2.longitude) {
                    LatLng pos3 = ring.get((i + 1) % nPointCount);
                    if (pos.latitude >= Math.min(pos1.latitude, pos3.latitude)
                            && pos.latitude <= Math.max(pos1.latitude, pos3.latitude)) {
                        nHitCount++;
                    } else {
                        nHitCount += 2;
                    }
                }
            }
            pos1 = pos2;
        }
        if (nHitCount % 2 != 0) {
            return true;
        } else {
            return false;
        }
    }

    public void updateSource() {
        // The outer ring goes first and the holes follow, because GeoJSON polygons treat the first
        // ring as the exterior.
        List<List<Position>> rings = new ArrayList<>(8);
        rings.add(AnnotationHelper.toPositions(points));
        for (List<LatLng> lla : holes) {
            rings.add(AnnotationHelper.toPositions(lla));
        }
        Feature feature = Feature.fromGeometry(Polygon.fromCoordinates(rings));
        if (feature == null) {
            return;
        }

        // Checked after the feature is built, so nothing is written to a source that belongs to a
        // removed annotation.
        if (isRemoved()) {
            return;
        }

        annotationContext.getLayerManager().setFeature(sourceId, feature);
    }

    @Override
    public void remove() {
        // Called off the main thread, removal is posted to the main thread, and the single-slot
        // queue receives a value once removal has run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CustomLinkedBlockingQueue<String> queue = new CustomLinkedBlockingQueue<>(1);
            annotationContext.getMapView().postToMainThread(queue, new AnnotationRunnable() {
                @Override
                public void run() {
                    removeOnMainThread(AbstractPolygonLayer.this);
                    queue.put("");
                }
            });
        } else {
            removeInternal();
        }
    }

    public static void removeOnMainThread(AbstractPolygonLayer layer) {
        layer.removeInternal();
    }

    /**
     * Calls the parent's remove directly, skipping the thread check in this class's override.
     */
    private void removeInternal() {
        super.remove();
    }
}
