/*
 * Turns a scroll-by camera update into a concrete CameraPosition. It projects the screen point
 * offset from the view centre by the stored scroll distances to a geographic coordinate, and uses
 * that as the new target. Bearing, tilt and zoom are copied from the map's current camera.
 * toCameraPosition dispatches on the update type and returns null for any type other than
 * scrollBy.
 */
package com.meituan.mtmap.mtsdk.core.camera;

import android.graphics.PointF;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.core.interfaces.IMap;
import com.meituan.mtmap.mtsdk.core.interfaces.IProjection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraMoveUpdate extends CameraUpdateMessage {

    /**
     * Static hook shared by every method of the class and handed to PatchProxy on each call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public CameraPosition toCameraPosition(IMap map) {
        Object[] objArr = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports true for these arguments and key, the body is skipped
        // and the result of accessDispatch is cast and returned instead.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b79d4d00bd25e7e085ffa1d39380b63e", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(objArr, this, redirect, false, "b79d4d00bd25e7e085ffa1d39380b63e");
        } else if (getType() == Type.scrollBy) {
            return getScrolledCameraPosition(map);
        } else {
            return null;
        }
    }

    /**
     * Example: in a 1080x1920 view with scrollX 100 and scrollY -50, the projected point is (640,
     * 910), so the new target is the coordinate under that pixel.
     */
    private CameraPosition getScrolledCameraPosition(IMap map) {
        Object[] objArr = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "14f76dc6cdace1b756589a380c7e7ca4", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(objArr, this, redirect, false, "14f76dc6cdace1b756589a380c7e7ca4");
        }
        IProjection projection = map.getProjection();
        float width = projection.getWidth();
        float height = projection.getHeight();
        LatLng fromScreenLocation = projection.fromScreenLocation(new PointF((width / 2.0f) + getScrollX(), (height / 2.0f) + getScrollY()));
        CameraPosition cameraPosition = map.getCameraPosition();
        // Bearing, tilt and zoom can only come from the current camera, so with no current camera
        // there is nothing to build and null is returned.
        if (cameraPosition == null) {
            return null;
        }
        // If the projection cannot map the point, the current target is kept, so the result is an
        // unmoved camera rather than null.
        if (fromScreenLocation == null) {
            fromScreenLocation = cameraPosition.target;
        }
        return new CameraPosition.Builder().target(fromScreenLocation).bearing(cameraPosition.bearing).tilt(cameraPosition.tilt).zoom(cameraPosition.zoom).build();
    }
}
