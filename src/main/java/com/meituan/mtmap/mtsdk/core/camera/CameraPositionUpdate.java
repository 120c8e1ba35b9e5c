/*
 * Resolves position-type updates into a CameraPosition. Whole-position updates return the stored
 * CameraPosition unchanged. Center updates build a position from the stored LatLng and zoom, and
 * read the map's current camera only when the stored zoom is negative. Any other type gives null.
 */
package com.meituan.mtmap.mtsdk.core.camera;

import android.support.annotation.NonNull;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.core.interfaces.IMap;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraPositionUpdate extends CameraUpdateMessage {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public CameraPosition toCameraPosition(@NonNull IMap map) {
        Object[] objArr = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0bf19a23a948d0f3dce0c82b02c5f583", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(objArr, this, redirect, false, "0bf19a23a948d0f3dce0c82b02c5f583");
        }
        CameraPosition cameraPosition = null;
        Type type = getType();
        if (type == Type.newCameraPosition || type == Type.newCameraPositionWithPadding) {
            cameraPosition = getPositionCamera();
        } else if (type == Type.changeCenter || type == Type.changeGeoCenterZoom) {
            cameraPosition = getCameraForLatLng(map);
        }
        return cameraPosition;
    }

    private CameraPosition getPositionCamera() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "0de3c02a2906e51d6d378067781b37e7", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(objArr, this, redirect, false, "0de3c02a2906e51d6d378067781b37e7");
        }
        // The stored position is returned as is; no map state is read on this path.
        return getCameraPosition();
    }

    private CameraPosition getCameraForLatLng(IMap map) {
        double tilt;
        Object[] objArr = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "bc99d690d55f759f7addc378fffc4635", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(objArr, this, redirect, false, "bc99d690d55f759f7addc378fffc4635");
        }
        LatLng target = getLatLng();
        // Without a target there is nothing to center on, so the update resolves to null.
        if (target == null) {
            return null;
        }
        // Bearing and tilt start at zero and are taken from the map only in the negative-zoom
        // branch, so an explicit zoom always resets them. For example, zoom 15 on a map tilted 45
        // degrees yields tilt 0 and bearing 0.
        double bearing = 0.0d;
        double zoom = getZoom();
        // A negative zoom means "keep the current camera's zoom, bearing and tilt".
        if (zoom < 0.0d) {
            CameraPosition cameraPosition = map.getCameraPosition();
            if (cameraPosition != null) {
                zoom = cameraPosition.zoom;
                bearing = cameraPosition.bearing;
                tilt = cameraPosition.tilt;
            } else {
                zoom = 10.0d;
                LogUtil.e("cameraPosition == null in changeLatLng");
                tilt = 0.0d;
            }
        } else {
            tilt = 0.0d;
        }
        return new CameraPosition.Builder().target(target).bearing(bearing).tilt(tilt).zoom(zoom).build();
    }
}
