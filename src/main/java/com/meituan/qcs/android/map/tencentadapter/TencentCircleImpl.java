/*
 * Wraps a Tencent circle behind this library's Circle interface, forwarding each call to the
 * wrapped object and converting LatLng values with TencentConvertUtils.
 */
package com.meituan.qcs.android.map.tencentadapter;

import com.meituan.qcs.android.map.interfaces.Circle;
import com.meituan.qcs.android.map.model.LatLng;

public class TencentCircleImpl implements Circle {

    private com.tencent.tencentmap.mapsdk.maps.model.Circle circle;

    public TencentCircleImpl(com.tencent.tencentmap.mapsdk.maps.model.Circle circle) {
        this.circle = circle;
    }

    @Override
    public void setCenter(LatLng latlng) {
        // The center is converted to the Tencent LatLng type before it is passed on.
        circle.a(TencentConvertUtils.toTencentLatLng(latlng));
    }

    @Override
    public void setFillColor(int fillColor) {
        circle.a(fillColor);
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        circle.a(strokeWidth);
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        circle.b(strokeColor);
    }

    @Override
    public void setZIndex(int zIndex) {
        circle.c(zIndex);
    }

    @Override
    public void setVisible(boolean visible) {
        circle.a(visible);
    }

    /**
     * Unchecked cast: the caller chooses T, and a wrong type fails with ClassCastException where
     * the result is used.
     */
    @Override
    public <T> T getOriginal() {
        return (T) circle;
    }

    @Override
    public void remove() {
        circle.a();
    }

    @Override
    public void setRadius(double radius) {
        circle.setRadius(radius);
    }

    @Override
    public double getRadius() {
        return circle.b();
    }
}
