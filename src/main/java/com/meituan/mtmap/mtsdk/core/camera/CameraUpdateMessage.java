/*
 * Carries one camera request as a Type plus a flat set of fields. The factory sets the type and
 * the fields that request uses. The map later calls getCameraPosition(IMap), which hands off to
 * the subclass's toCameraPosition. Fields a request never sets keep their defaults: null, 0, or -1
 * for zoom.
 */
package com.meituan.mtmap.mtsdk.core.camera;

import android.graphics.Point;

import com.meituan.mtmap.mtsdk.api.model.CameraPosition;
import com.meituan.mtmap.mtsdk.api.model.LatLng;
import com.meituan.mtmap.mtsdk.api.model.LatLngBounds;
import com.meituan.mtmap.mtsdk.core.interfaces.IMap;

/**
 * What a camera update asks for: its type and the values that CameraUpdateFactoryImpl sets for
 * it. Each subclass turns it into the camera position to move to on a given map.
 */
public abstract class CameraUpdateMessage {

    /**
     * The type is stored as given and never checked against the fields that are set; each
     * subclass's toCameraPosition decides what it means.
     */
    public enum Type {
        newCameraPosition, newCameraPositionWithPadding, changeCenter, changeGeoCenterZoom,
        newLatLngBounds, newLatLngBoundsRect, newLatLngBoundsWithPixel, scrollBy,
        zoomIn, zoomOut, zoomBy, zoomTo
    }

    private Type type;
    private CameraPosition cameraPosition;
    private LatLng latLng;
    /** Below 0 means "keep the map's zoom". */
    private double zoom = -1;
    private double zoomDelta;
    private Point focusPoint;
    private float scrollX;
    private float scrollY;
    private LatLngBounds latLngBounds;
    private int pixelWidth;
    private int pixelHeight;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Subclasses compute the result against the map passed in, which offers its current camera,
     * its projection and a bounds-fitting camera.
     */
    public abstract CameraPosition toCameraPosition(IMap map);

    /**
     * Unlike the no-argument getCameraPosition, which returns the stored field, this one computes
     * a position for the given map.
     */
    public CameraPosition getCameraPosition(IMap map) {
        return toCameraPosition(map);
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Returns only what setCameraPosition stored, or null if nothing was stored; nothing is
     * computed here.
     */
    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    public double getZoomDelta() {
        return zoomDelta;
    }

    /**
     * Stores into zoomDelta, which is read back through getZoomDelta; note that the setter's name
     * differs from the field's.
     */
    public void setZoomAmount(double amount) {
        this.zoomDelta = amount;
    }

    public Point getFocusPoint() {
        return focusPoint;
    }

    public void setFocusPoint(Point focusPoint) {
        this.focusPoint = focusPoint;
    }

    public float getScrollX() {
        return scrollX;
    }

    /**
     * Both scroll amounts default to 0, so a request that sets only one axis leaves the other at
     * 0.
     */
    public void setScrollX(float scrollX) {
        this.scrollX = scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public void setScrollY(float scrollY) {
        this.scrollY = scrollY;
    }

    public LatLngBounds getLatLngBounds() {
        return latLngBounds;
    }

    public void setLatLngBounds(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public void setPixelWidth(int pixelWidth) {
        this.pixelWidth = pixelWidth;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public void setPixelHeight(int pixelHeight) {
        this.pixelHeight = pixelHeight;
    }

    public int getPaddingLeft() {
        // The four paddings are kept separately and default to 0; IMap.getCameraForLatLngBounds
        // instead takes them as one array in the order left, top, right, bottom.
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
