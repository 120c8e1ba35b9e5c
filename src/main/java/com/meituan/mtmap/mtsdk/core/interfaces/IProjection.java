package com.meituan.mtmap.mtsdk.core.interfaces;

import android.graphics.PointF;

import com.meituan.mtmap.mtsdk.api.model.LatLng;

/**
 * Converts between screen points and map coordinates for a map of the given size in pixels.
 */
public interface IProjection {

    LatLng fromScreenLocation(PointF pointF);

    float getWidth();

    float getHeight();
}
