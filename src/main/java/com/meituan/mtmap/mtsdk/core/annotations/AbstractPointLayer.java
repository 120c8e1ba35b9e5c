/*
 * Builds a point annotation's map objects: createLayer creates a new GeoJSON source, adds a point
 * layer on it, looks both up by id into the inherited fields, and then sets markerAvoidScreen to
 * false on the layer.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import android.text.TextUtils;

import com.meituan.mtmap.mtsdk.core.LayerManager;
import com.meituan.mtmap.mtsdk.core.exception.MTMapException;
import com.meituan.mtmap.mtsdk.core.interfaces.IPointLayer;
import com.meituan.mtmap.rendersdk.style.layer.Layer;
import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory;
import com.meituan.mtmap.rendersdk.style.source.GeoJsonOptions;

public abstract class AbstractPointLayer extends Annotation implements IPointLayer {

    public AbstractPointLayer(AnnotationContext annotationContext) {
        super(annotationContext);
    }

    public AbstractPointLayer(AnnotationContext annotationContext, String sourceId, String layerId) {
        super(annotationContext, sourceId, layerId);
    }

    @Override
    public void createLayer() {
        LayerManager layerManager = annotationContext.getLayerManager();

        // A new source is made on every call, so a sourceId given to the three-argument
        // constructor is overwritten; an empty id throws MTMapException, and a failed layer still
        // leaves the new sourceId set.
        String source = layerManager.addGeoJsonSource((String) null, (GeoJsonOptions) null);
        if (TextUtils.isEmpty(source)) {
            throw new MTMapException("Map 图层创建失败");
        }
        sourceId = source;

        String layer = layerManager.addLayer2(sourceId, Layer.LayerType.Point, null);
        if (TextUtils.isEmpty(layer)) {
            throw new MTMapException("Map 图层创建失败");
        }
        layerId = layer;

        // The locals named source and layer shadow the inherited fields, hence the explicit this.
        this.layer = layerManager.getLayer(layerId);
        this.source = layerManager.getSource(sourceId);
        layerManager.setLayerProperties(this.layer, PropertyFactory.markerAvoidScreen(false));
    }
}
