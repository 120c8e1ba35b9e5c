/*
 * Base for raster layers: attaching creates an image source on the render engine, adds a layer for
 * it through the layer manager, and writes that layer's id into the source's properties.
 */
package com.sankuai.meituan.mapsdk.core.annotations;

import com.sankuai.meituan.mapsdk.core.LayerManager;
import com.sankuai.meituan.mapsdk.core.interfaces.IRasterLayer;
import com.sankuai.meituan.mapsdk.core.render.model.ImageSource;

/**
 * 所有光栅图层的基类
 */
abstract public class AbstractRasterLayer extends Annotation implements IRasterLayer {

    public AbstractRasterLayer(AnnotationContext context) {
        super(context);
    }

    @Override
    public void attachLayer() {
        //这里传入的是空的Options
        LayerManager layerManager = annotationContext.getLayerManager();
        source = new ImageSource(annotationContext.getRenderEngine(), null, null);
        layer = layerManager.addLayer(null, source);
        properties = source.getProperties();
        // This must follow addLayer, because the id is read from the layer it returns.
        properties.put("id", layer.getId());
    }
}
