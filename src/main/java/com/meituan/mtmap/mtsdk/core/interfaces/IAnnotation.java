package com.meituan.mtmap.mtsdk.core.interfaces;

/**
 * Something drawn on the map in z-order: annotations with a lower zIndex are drawn first.
 */
public interface IAnnotation {
    float getZIndex();
}
