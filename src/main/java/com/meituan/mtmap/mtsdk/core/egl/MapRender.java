package com.meituan.mtmap.mtsdk.core.egl;

/**
 * The renderer of a map view (GLRender, TextureViewMapRenderer).
 */
public abstract class MapRender {
}
