/*
 * Turns a bounds-type camera update into a concrete CameraPosition by asking the map to fit the
 * stored LatLngBounds inside padding. toCameraPosition picks the path from getType(). Plain and
 * rect bounds pass the stored padding straight through. The pixel variant first widens that
 * padding so the fit happens inside a centered box of the requested size. Each path ends in
 * IMap.getCameraForLatLngBounds, with padding ordered left, top, right, bottom.
 */
package com.meituan.mtmap.mtsdk.core.camera;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.core.interfaces.IMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraBoundsUpdate extends CameraUpdateMessage {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public CameraPosition toCameraPosition(IMap map) {
        Object[] objArr = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is forwarded to it and
        // its result returned; otherwise the body below runs.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7cc5c3a19746e854d858afaac4498b4d", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(objArr, this, redirect, false, "7cc5c3a19746e854d858afaac4498b4d");
        }
        CameraPosition cameraPosition = null;
        Type type = getType();
        // Any type not matched by either branch leaves the result null, so callers get null for
        // types this subclass does not handle.
        if (type == Type.newLatLngBounds || type == Type.newLatLngBoundsRect) {
            cameraPosition = getCameraForBounds(map);
        } else if (type == Type.newLatLngBoundsWithPixel) {
            cameraPosition = getCameraForBoundsWithPadding(map);
        }
        return cameraPosition;
    }

    private CameraPosition getCameraForBounds(IMap map) {
        Object[] objArr = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "75910f28dd106c9e438889a57274c60e", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(objArr, this, redirect, false, "75910f28dd106c9e438889a57274c60e");
        }
        return map.getCameraForLatLngBounds(getLatLngBounds(), new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()});
    }

    private CameraPosition getCameraForBoundsWithPadding(IMap map) {
        Object[] objArr = {map};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "992ab4857be00afea0e152212c6de7e9", 4611686018427387904L)) {
            return (CameraPosition) PatchProxy.accessDispatch(objArr, this, redirect, false, "992ab4857be00afea0e152212c6de7e9");
        }
        int pixelWidth = getPixelWidth();
        int pixelHeight = getPixelHeight();
        int width = (int) map.getProjection().getWidth();
        int height = (int) map.getProjection().getHeight();
        // A box that is empty, or as wide or as tall as the view, cannot be centered with a
        // positive margin, so the fit falls back to the stored padding alone.
        if (pixelWidth <= 0 || pixelHeight <= 0 || pixelWidth >= width || pixelHeight >= height) {
            return map.getCameraForLatLngBounds(getLatLngBounds(), new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()});
        }
        // Center the requested pixel area inside the map view by enlarging the padding.
        int offsetX = (width - pixelWidth) / 2;
        // Integer division drops a leftover odd pixel. A 1081 by 1920 view with a 600 by 800 box
        // gives offsetX 240 and offsetY 560, so a padding of 20 becomes 260, 580, 260, 580.
        int offsetY = (height - pixelHeight) / 2;
        return map.getCameraForLatLngBounds(getLatLngBounds(), new int[]{getPaddingLeft() + offsetX, getPaddingTop() + offsetY, getPaddingRight() + offsetX, getPaddingBottom() + offsetY});
    }
}
