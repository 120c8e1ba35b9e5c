package com.meituan.mtmap.mtsdk.core.interfaces;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;

/**
 * The map that an IMapView shows: its camera and projection.
 */
public interface IMap {

    CameraPosition getCameraPosition();

    IProjection getProjection();

    /** The camera that shows the bounds inside the padding {left, top, right, bottom}. */
    CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding);
}
