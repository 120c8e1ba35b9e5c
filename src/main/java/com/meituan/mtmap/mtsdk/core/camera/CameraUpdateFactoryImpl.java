/*
 * Static factory for camera update messages. Each method creates the fitting CameraUpdateMessage
 * subclass, tags it with a Type and fills only the fields that type uses: CameraPositionUpdate for
 * explicit positions and centre changes, CameraBoundsUpdate for fitting bounds, CameraMoveUpdate
 * for pixel scrolls and CameraZoomUpdate for zoom steps. Methods that take a position, coordinate
 * or bounds log through logError and return null when it is null, so callers must handle a null
 * result. The scroll and zoom methods never return null from their own body. zoomBy and the
 * all-sides padding variant delegate to the more general methods.
 */
package com.meituan.mtmap.mtsdk.core.camera;

import android.graphics.Point;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CameraUpdateFactoryImpl {

    /**
     * Static hook shared by all factory methods and passed to PatchProxy on each call; it is read
     * fresh on every call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CameraUpdateMessage newCameraPosition(CameraPosition cameraPosition) {
        Object[] objArr = {cameraPosition};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport reports true for this call's arguments and key, the result of
        // accessDispatch is returned instead of a message built here. Every method below opens
        // with the same check, each with its own key.
        if (PatchProxy.isSupport(objArr, null, redirect, true, "c3237bb8aeebca5b054138f5bb83052e", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "c3237bb8aeebca5b054138f5bb83052e");
        } else if (cameraPosition == null) {
            logError("cameraPosition==null");
            return null;
        } else {
            // Only the position is set, so padding fields keep whatever defaults
            // CameraPositionUpdate gives them.
            CameraPositionUpdate cameraPositionUpdate = new CameraPositionUpdate();
            cameraPositionUpdate.setType(CameraUpdateMessage.Type.newCameraPosition);
            cameraPositionUpdate.setCameraPosition(cameraPosition);
            return cameraPositionUpdate;
        }
    }

    /**
     * Same as newCameraPosition, but the message is tagged newCameraPositionWithPadding and also
     * carries four per-side paddings, taken in left, top, right, bottom order.
     */
    public static CameraUpdateMessage newCameraPositionWithPadding(CameraPosition cameraPosition, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        Object[] objArr = {cameraPosition, new Integer(paddingLeft), new Integer(paddingTop), new Integer(paddingRight), new Integer(paddingBottom)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "d7ae5ea8aa44bdf58856dbdcd9cd5354", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "d7ae5ea8aa44bdf58856dbdcd9cd5354");
        } else if (cameraPosition == null) {
            logError("cameraPosition==null");
            return null;
        } else {
            CameraPositionUpdate cameraPositionUpdate = new CameraPositionUpdate();
            cameraPositionUpdate.setType(CameraUpdateMessage.Type.newCameraPositionWithPadding);
            cameraPositionUpdate.setCameraPosition(cameraPosition);
            cameraPositionUpdate.setPaddingLeft(paddingLeft);
            cameraPositionUpdate.setPaddingTop(paddingTop);
            cameraPositionUpdate.setPaddingRight(paddingRight);
            cameraPositionUpdate.setPaddingBottom(paddingBottom);
            return cameraPositionUpdate;
        }
    }

    /**
     * Builds a centre-only change: only the coordinate is stored under type changeCenter. Zoom is
     * left unset, which is how this differs from newLatLngZoom.
     */
    public static CameraUpdateMessage newLatLng(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "b8cf1eec4e3291c983d389748493ac97", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "b8cf1eec4e3291c983d389748493ac97");
        } else if (latLng == null) {
            logError("LatLng == null");
            return null;
        } else {
            CameraPositionUpdate cameraPositionUpdate = new CameraPositionUpdate();
            cameraPositionUpdate.setType(CameraUpdateMessage.Type.changeCenter);
            cameraPositionUpdate.setLatLng(latLng);
            return cameraPositionUpdate;
        }
    }

    /**
     * Uses one padding on all four sides. Because the same value fills every slot, the unusual
     * parameter order of newLatLngBoundsRect does not matter here.
     */
    public static CameraUpdateMessage newLatLngBoundsWithPaddingAll(LatLngBounds latLngBounds, int padding) {
        Object[] objArr = {latLngBounds, new Integer(padding)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "2386ea897f4e4c899d5ec15b4492026c", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "2386ea897f4e4c899d5ec15b4492026c");
        }
        // A null bounds is logged and yields null inside newLatLngBoundsRect, so this method needs
        // no check of its own.
        return newLatLngBoundsRect(latLngBounds, padding, padding, padding, padding);
    }

    /**
     * Unlike the rect variant, this stores an explicit pixel width and height along with one
     * uniform padding. The message is tagged newLatLngBoundsWithPixel, so the consumer can tell
     * the two bounds types apart.
     */
    public static CameraUpdateMessage newLatLngBoundsWithPixel(LatLngBounds latLngBounds, int width, int height, int padding) {
        Object[] objArr = {latLngBounds, new Integer(width), new Integer(height), new Integer(padding)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "80ca153227a5c2da67258584e96a7de5", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "80ca153227a5c2da67258584e96a7de5");
        } else if (latLngBounds == null) {
            logError("bounds == null");
            return null;
        } else {
            CameraBoundsUpdate cameraBoundsUpdate = new CameraBoundsUpdate();
            cameraBoundsUpdate.setType(CameraUpdateMessage.Type.newLatLngBoundsWithPixel);
            cameraBoundsUpdate.setLatLngBounds(latLngBounds);
            cameraBoundsUpdate.setPaddingLeft(padding);
            cameraBoundsUpdate.setPaddingTop(padding);
            cameraBoundsUpdate.setPaddingRight(padding);
            cameraBoundsUpdate.setPaddingBottom(padding);
            cameraBoundsUpdate.setPixelWidth(width);
            cameraBoundsUpdate.setPixelHeight(height);
            return cameraBoundsUpdate;
        }
    }

    /**
     * Parameters arrive as left, right, top, bottom, not left, top, right, bottom. Callers must
     * pass the right padding before the top one; the setters below map each to its own side. For
     * example, (bounds, 10, 20, 30, 40) gives left 10, top 30, right 20, bottom 40.
     */
    public static CameraUpdateMessage newLatLngBoundsRect(LatLngBounds latLngBounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        Object[] objArr = {latLngBounds, new Integer(paddingLeft), new Integer(paddingRight), new Integer(paddingTop), new Integer(paddingBottom)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "02412f71ad27d56bbab397a49cc77c11", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "02412f71ad27d56bbab397a49cc77c11");
        } else if (latLngBounds == null) {
            logError("bounds == null");
            return null;
        } else {
            CameraBoundsUpdate cameraBoundsUpdate = new CameraBoundsUpdate();
            cameraBoundsUpdate.setType(CameraUpdateMessage.Type.newLatLngBoundsRect);
            cameraBoundsUpdate.setLatLngBounds(latLngBounds);
            cameraBoundsUpdate.setPaddingLeft(paddingLeft);
            cameraBoundsUpdate.setPaddingTop(paddingTop);
            cameraBoundsUpdate.setPaddingRight(paddingRight);
            cameraBoundsUpdate.setPaddingBottom(paddingBottom);
            return cameraBoundsUpdate;
        }
    }

    /**
     * Combines a centre change with an absolute zoom under type changeGeoCenterZoom. The zoom is
     * stored without a range check.
     */
    public static CameraUpdateMessage newLatLngZoom(LatLng latLng, double zoom) {
        Object[] objArr = {latLng, new Double(zoom)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "70a4c67294dbfe3ee4cccf1e71b8b76e", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "70a4c67294dbfe3ee4cccf1e71b8b76e");
        } else if (latLng == null) {
            logError("LatLng == null");
            return null;
        } else {
            CameraPositionUpdate cameraPositionUpdate = new CameraPositionUpdate();
            cameraPositionUpdate.setType(CameraUpdateMessage.Type.changeGeoCenterZoom);
            cameraPositionUpdate.setLatLng(latLng);
            cameraPositionUpdate.setZoom(zoom);
            return cameraPositionUpdate;
        }
    }

    /**
     * Primitive arguments cannot be null, so no check is made. The two distances are screen pixels
     * from the view centre, and CameraMoveUpdate adds them to the centre point before projecting.
     */
    public static CameraUpdateMessage scrollBy(float xPixel, float yPixel) {
        Object[] objArr = {new Float(xPixel), new Float(yPixel)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "193df6399cfa169f55175c286bbe0158", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "193df6399cfa169f55175c286bbe0158");
        }
        CameraMoveUpdate cameraMoveUpdate = new CameraMoveUpdate();
        cameraMoveUpdate.setType(CameraUpdateMessage.Type.scrollBy);
        cameraMoveUpdate.setScrollY(yPixel);
        cameraMoveUpdate.setScrollX(xPixel);
        return cameraMoveUpdate;
    }

    /**
     * The focus point is not checked and may be null; zoomBy relies on that by passing null. The
     * amount is stored through setZoomAmount as a relative step, apart from the absolute zoom that
     * zoomTo sets.
     */
    public static CameraUpdateMessage zoomByAtPoint(double amount, Point point) {
        Object[] objArr = {new Double(amount), point};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "f13f06068d3257674ca331e1875df8c2", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "f13f06068d3257674ca331e1875df8c2");
        }
        CameraZoomUpdate cameraZoomUpdate = new CameraZoomUpdate();
        cameraZoomUpdate.setType(CameraUpdateMessage.Type.zoomBy);
        cameraZoomUpdate.setZoomAmount(amount);
        cameraZoomUpdate.setFocusPoint(point);
        return cameraZoomUpdate;
    }

    public static CameraUpdateMessage zoomBy(double amount) {
        Object[] objArr = {new Double(amount)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "8d87bf5a9faeca775d124ac3eb1e31cd", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "8d87bf5a9faeca775d124ac3eb1e31cd");
        }
        // Delegation means a plain zoomBy produces a zoomBy-typed message identical to
        // zoomByAtPoint with no focus point.
        return zoomByAtPoint(amount, null);
    }

    /**
     * No amount is stored, so the message carries only its zoomIn type.
     */
    public static CameraUpdateMessage zoomIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "623cc08c8a025127b7711dc9cd965e59", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "623cc08c8a025127b7711dc9cd965e59");
        }
        CameraZoomUpdate cameraZoomUpdate = new CameraZoomUpdate();
        cameraZoomUpdate.setType(CameraUpdateMessage.Type.zoomIn);
        return cameraZoomUpdate;
    }

    /**
     * Like zoomIn, only the zoomOut type is set and no amount is stored.
     */
    public static CameraUpdateMessage zoomOut() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "a865de9866ccaa37c6fb5cc259485d1b", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "a865de9866ccaa37c6fb5cc259485d1b");
        }
        CameraZoomUpdate cameraZoomUpdate = new CameraZoomUpdate();
        cameraZoomUpdate.setType(CameraUpdateMessage.Type.zoomOut);
        return cameraZoomUpdate;
    }

    /**
     * Stores an absolute level through setZoom rather than setZoomAmount, so the same
     * CameraZoomUpdate class serves both absolute and relative zooms, told apart by type.
     */
    public static CameraUpdateMessage zoomTo(double zoom) {
        Object[] objArr = {new Double(zoom)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "7ac2e38d93ccdb8d5d450448b7b24c08", 4611686018427387904L)) {
            return (CameraUpdateMessage) PatchProxy.accessDispatch(objArr, null, redirect, true, "7ac2e38d93ccdb8d5d450448b7b24c08");
        }
        CameraZoomUpdate cameraZoomUpdate = new CameraZoomUpdate();
        cameraZoomUpdate.setType(CameraUpdateMessage.Type.zoomTo);
        cameraZoomUpdate.setZoom(zoom);
        return cameraZoomUpdate;
    }

    /**
     * Adds a fixed factory prefix to the message and writes it through LogUtil.e; it is used only
     * for the null-argument paths above.
     */
    private static void logError(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "efa8e886cec5ce4da9d2c4f14a047c97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "efa8e886cec5ce4da9d2c4f14a047c97");
        } else {
            LogUtil.e("CameraUpdateFactory ===>" + message);
        }
    }
}
