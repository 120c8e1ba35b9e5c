/*
 * Adapts a Tencent map SDK polyline to the app's own Polyline interface. Each setter first applies
 * the value to the wrapped SDK line and then, when a PolylineOptions object was supplied, mirrors
 * it there so the options keep describing what is drawn. Colour is mirrored through the options'
 * pattern item rather than directly on the options. Every method except getOriginal starts with a
 * PatchProxy check; when that check reports a redirect, the dispatched call replaces the body.
 * Equality and hash code come from the wrapped SDK object alone.
 */
package com.meituan.qcs.android.map.tencentadapter;

import com.meituan.qcs.android.map.business.LBSReporter;
import com.meituan.qcs.android.map.interfaces.Polyline;
import com.meituan.qcs.android.map.model.LatLng;
import com.meituan.qcs.android.map.model.PolylineOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Holds one SDK polyline for its whole life. The field is assigned only in the constructor, so
 * every setter acts on the same drawn line.
 */
public class TencentPolylineImpl implements Polyline {
    public static ChangeQuickRedirect changeQuickRedirect;
    private com.tencent.tencentmap.mapsdk.maps.model.Polyline tencentPolyline;
    /**
     * May be null. Every setter checks for that before mirroring, and getPatternItem returns null
     * in that case.
     */
    private PolylineOptions polylineOptions;

    public TencentPolylineImpl(com.tencent.tencentmap.mapsdk.maps.model.Polyline polyline, PolylineOptions options) {
        // When PatchProxy reports a redirect for this constructor, the dispatched call runs
        // instead and both fields are left null.
        if (PatchProxy.isSupport(new Object[]{polyline, options}, this, changeQuickRedirect, false, "f3355ed67df47a33457242447970adbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{polyline, options}, this, changeQuickRedirect, false, "f3355ed67df47a33457242447970adbc");
            return;
        }
        tencentPolyline = polyline;
        polylineOptions = options;
    }

    @Override
    public void remove() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bdaf347d4d1460834f8fa23d39d430a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bdaf347d4d1460834f8fa23d39d430a7");
            return;
        }
        tencentPolyline.a();
        // Reported after the SDK call, with this wrapper rather than the SDK line as the argument.
        LBSReporter.reportRemovePolyline(this);
    }

    @Override
    public void setPoints(List<LatLng> points) {
        if (PatchProxy.isSupport(new Object[]{points}, this, changeQuickRedirect, false, "afd1fa80b3f8e6d18bc32e2397dcc360", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{points}, this, changeQuickRedirect, false, "afd1fa80b3f8e6d18bc32e2397dcc360");
            return;
        }
        // The points are converted to SDK coordinates only for the drawn line; the options below
        // receive the caller's list, not the converted one.
        tencentPolyline.a(TencentConvertUtils.toTencentLatLngList(points));
        if (polylineOptions != null) {
            polylineOptions.setPoints(points);
        }
    }

    @Override
    public void setWidth(float width) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(width)}, this, changeQuickRedirect, false, "f0a477763902c29a83bb8558b28bca6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(width)}, this, changeQuickRedirect, false, "f0a477763902c29a83bb8558b28bca6f");
            return;
        }
        tencentPolyline.a(width);
        if (polylineOptions != null) {
            polylineOptions.setWidth(width);
        }
    }

    @Override
    public void setColor(int color) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, "bba877c73fcbd9335ad1761a7c018243", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, "bba877c73fcbd9335ad1761a7c018243");
            return;
        }
        // Unlike the other setters, nothing is set on the options directly. The colour is stored
        // only in a pattern item of one of the two checked types; any other pattern type, or a
        // null pattern, records nothing.
        tencentPolyline.a(color);
        if (polylineOptions != null) {
            // keep the stored pattern's colour in sync with the drawn line
            PolylineOptions.PatternItem patternItem = getPatternItem();
            if (patternItem != null) {
                if (patternItem instanceof PolylineOptions.SingleColorPatten) {
                    ((PolylineOptions.SingleColorPatten)patternItem).setColor(color);
                } else if (patternItem instanceof PolylineOptions.DotColorLinePatten) {
                    ((PolylineOptions.DotColorLinePatten)patternItem).setColor(color);
                }
            }
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (PatchProxy.isSupport(new Object[]{Float.valueOf(zIndex)}, this, changeQuickRedirect, false, "40b79cd40786e86f2901ba7eb526be04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Float.valueOf(zIndex)}, this, changeQuickRedirect, false, "40b79cd40786e86f2901ba7eb526be04");
            return;
        }
        // The SDK call takes an int, so the float is truncated toward zero: 2.7 becomes 2 and -1.5
        // becomes -1. The options still keep the exact float.
        tencentPolyline.b((int) zIndex);
        if (polylineOptions != null) {
            polylineOptions.setZIndex(zIndex);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(visible ? (byte)1 : 0)}, this, changeQuickRedirect, false, "da1b2f21a8f07c0bb37dcf5d2956c49a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(visible ? (byte)1 : 0)}, this, changeQuickRedirect, false, "da1b2f21a8f07c0bb37dcf5d2956c49a");
            return;
        }
        tencentPolyline.a(visible);
        if (polylineOptions != null) {
            polylineOptions.setVisible(visible);
        }
    }

    /**
     * Returns null when no options were supplied, otherwise whatever pattern the options hold.
     * Callers still check the result for null, as setColor does.
     */
    public PolylineOptions.PatternItem getPatternItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "659e242ac30664a5aa2143c9d9710ef6", 4611686018427387904L)) {
            return (PolylineOptions.PatternItem) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "659e242ac30664a5aa2143c9d9710ef6");
        } else if (polylineOptions == null) {
            return null;
        } else {
            return polylineOptions.getPattern();
        }
    }

    @Override
    public void setPoint(int index, LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(index), latLng}, this, changeQuickRedirect, false, "dd75fa473176e3dbc539244b5d3190c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(index), latLng}, this, changeQuickRedirect, false, "dd75fa473176e3dbc539244b5d3190c8");
            return;
        }
        // Only the wrapped SDK line is updated; polylineOptions keeps its earlier point list. The
        // index is passed through without a range check here.
        this.tencentPolyline.a(index, TencentConvertUtils.toTencentLatLng(latLng));
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "5b3b773e31d43776c50e00749ba51a84", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "5b3b773e31d43776c50e00749ba51a84")).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            // Two wrappers are equal when they wrap equal SDK polylines, even if their options
            // differ.
            if (!this.tencentPolyline.equals(((TencentPolylineImpl) obj).tencentPolyline)) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4d952e5625953a581c876ca3f0d2653", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4d952e5625953a581c876ca3f0d2653")).intValue();
        }
        // Hashes the same wrapped object that equals compares, so equal wrappers always share a
        // hash code and work as set or map keys.
        return this.tencentPolyline.hashCode();
    }

    @Override
    public <T> T getOriginal() {
        // Unchecked cast with no PatchProxy check. A caller that binds T to anything other than
        // the SDK Polyline type gets a ClassCastException where the result is used.
        return (T) this.tencentPolyline;
    }
}
