/*
 * Creates the map objects for a line annotation: createLayer makes or reuses a GeoJSON source,
 * adds a line layer on it through the context's LayerManager, and fills in the inherited sourceId,
 * layerId, layer and source fields.
 */
package com.meituan.mtmap.mtsdk.core.annotations;

import android.text.TextUtils;

import com.meituan.mtmap.mtsdk.core.LayerManager;
import com.meituan.mtmap.mtsdk.core.exception.MTMapException;
import com.meituan.mtmap.mtsdk.core.interfaces.ILineLayer;
import com.meituan.mtmap.rendersdk.style.layer.Layer;
import com.meituan.mtmap.rendersdk.style.layer.PropertyFactory;
import com.meituan.mtmap.rendersdk.style.source.GeoJsonOptions;

public abstract class AbstractLineLayer extends Annotation implements ILineLayer {

    public AbstractLineLayer(AnnotationContext annotationContext, boolean hasMarker) {
        super(annotationContext, hasMarker);
    }

    @Override
    public void createLayer() {
        LayerManager layerManager = annotationContext.getLayerManager();

        // An existing sourceId is reused, so a source is created only when none is set, using
        // default GeoJsonOptions; an empty id from the manager means creation failed and throws
        // MTMapException.
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = layerManager.addGeoJsonSource(null, new GeoJsonOptions());
            if (TextUtils.isEmpty(sourceId)) {
                throw new MTMapException("Map 图层创建失败");
            }
        }

        layerId = layerManager.addLayer2(sourceId, Layer.LayerType.Line, null);
        if (TextUtils.isEmpty(layerId)) {
            throw new MTMapException("Map 图层创建失败");
        }

        layer = layerManager.getLayer(layerId);

        layerManager.setLayerProperties(layer, PropertyFactory.lineColor("{line-color}"));

        source = layerManager.getSource(sourceId);
    }
}
