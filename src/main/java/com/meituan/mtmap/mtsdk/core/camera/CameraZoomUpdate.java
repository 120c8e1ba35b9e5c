/*
 * Turns a zoom request into a camera position by reading the map's current position and rebuilding
 * it with a changed zoom. toCameraPosition picks a helper from the inherited type. Each helper
 * copies bearing and tilt. Only zoomBy may move the target, to the map point under the inherited
 * focus pixel. No helper clamps the resulting zoom.
 */
package com.meituan.mtmap.mtsdk.core.camera;

import android.graphics.Point;
import android.graphics.PointF;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.core.interfaces.IMap;

public class CameraZoomUpdate extends CameraUpdateMessage {

    /**
     * Returns null for any other type. It also returns null when the map reports no current camera
     * position, so callers must handle null.
     */
    @Override
    public CameraPosition toCameraPosition(IMap mapProxy) {
        CameraPosition cameraPosition = null;
        CameraUpdateMessage.Type type = getType();
        if (type == CameraUpdateMessage.Type.zoomIn) {
            cameraPosition = zoomInPosition(mapProxy);
        } else if (type == CameraUpdateMessage.Type.zoomOut) {
            cameraPosition = zoomOutPosition(mapProxy);
        } else if (type == CameraUpdateMessage.Type.zoomBy) {
            cameraPosition = zoomByPosition(mapProxy);
        } else if (type == CameraUpdateMessage.Type.zoomTo) {
            cameraPosition = zoomToPosition(mapProxy);
        }
        return cameraPosition;
    }

    /**
     * Adds exactly one level: a current zoom of 10 yields 11, with target, bearing and tilt
     * unchanged.
     */
    private CameraPosition zoomInPosition(IMap mapProxy) {
        CameraPosition cameraPosition = mapProxy.getCameraPosition();
        if (null != cameraPosition) {
            cameraPosition = new CameraPosition.Builder()
                    .target(cameraPosition.target)
                    .bearing(cameraPosition.bearing)
                    .tilt(cameraPosition.tilt)
                    .zoom(cameraPosition.zoom + 1)
                    .build();
        }
        return cameraPosition;
    }

    /**
     * Mirror of zoomInPosition that subtracts one level, so zoom 10 becomes 9.
     */
    private CameraPosition zoomOutPosition(IMap mapProxy) {
        CameraPosition cameraPosition = mapProxy.getCameraPosition();
        if (null != cameraPosition) {
            cameraPosition = new CameraPosition.Builder()
                    .target(cameraPosition.target)
                    .bearing(cameraPosition.bearing)
                    .tilt(cameraPosition.tilt)
                    .zoom(cameraPosition.zoom - 1)
                    .build();
        }
        return cameraPosition;
    }

    private CameraPosition zoomByPosition(IMap mapProxy) {
        CameraPosition cameraPosition = mapProxy.getCameraPosition();
        if (null != cameraPosition) {
            // A null focus point keeps the current target. Otherwise the new target is the
            // geographic point under that pixel, converted through the map projection.
            Point point = getFocusPoint();
            LatLng target = cameraPosition.target;
            if (null != point) {
                target = mapProxy.getProjection().fromScreenLocation(new PointF(point.x, point.y));
            }
            // The delta is added, so a negative delta zooms out. For example, zoom 10 with delta
            // 2.5 gives 12.5, and a focus of (100, 200) centres the camera on the location drawn
            // at that pixel.
            cameraPosition = new CameraPosition.Builder()
                    .target(target)
                    .bearing(cameraPosition.bearing)
                    .tilt(cameraPosition.tilt)
                    .zoom(cameraPosition.zoom + getZoomDelta())
                    .build();
        }
        return cameraPosition;
    }

    /**
     * Sets an absolute zoom taken from the message, ignoring the current zoom.
     */
    private CameraPosition zoomToPosition(IMap mapProxy) {
        CameraPosition cameraPosition = mapProxy.getCameraPosition();
        if (null != cameraPosition) {
            cameraPosition = new CameraPosition.Builder()
                    .target(cameraPosition.target)
                    .bearing(cameraPosition.bearing)
                    .tilt(cameraPosition.tilt)
                    .zoom(getZoom())
                    .build();
        }
        return cameraPosition;
    }
}
