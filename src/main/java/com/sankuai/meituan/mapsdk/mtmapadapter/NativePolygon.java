/*
 * Wraps a native Polygon behind the IPolygon interface. On writes, coordinates are converted to
 * the native type through ConvertUtils; on reads, latitude and longitude are copied into adapter
 * points. Most getters and setters pass straight through, but two values are also kept locally:
 * the points list, built lazily by getPoints or replaced by a successful setPoints, and the stroke
 * width, which getStrokeWidth reads only from its field. remove detaches the native shape, then
 * reports the removal through MapReport using the view's context and the owning map's platform.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.mtmap.mtsdk.api.model.Polygon;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.business.MapReport;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NativePolygon implements IPolygon {
    /**
     * When PatchProxy.isSupport answers true, a method's body is replaced by
     * PatchProxy.accessDispatch. Boolean and float arguments are boxed first, as Byte 1 or 0 and
     * as Float, because the arguments travel in an Object array.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Native shape that every call is forwarded to; no method checks it for null.
     */
    public Polygon polygon;
    /**
     * Used only in remove, to read the platform sent with the report, so it must be non-null by
     * then.
     */
    public NativeMTMap map;
    /**
     * Used only for its context in the removal report; when it is null, a null context is
     * reported.
     */
    public View view;
    /**
     * Null until getPoints builds it or setPoints succeeds. After setPoints it is the caller's own
     * list object, so later edits to that list show up in getPoints but not on the map.
     */
    public List<LatLng> points;
    /**
     * Last width passed to setStrokeWidth. It starts at 0 and is never read back from the native
     * polygon.
     */
    public float strokeWidth;

    public NativePolygon(Polygon polygon, NativeMTMap map, View view) {
        if (PatchProxy.isSupport(new Object[]{polygon, map, view}, this, changeQuickRedirect, false, "a952650923c3586f325c236ba4e7e423", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{polygon, map, view}, this, changeQuickRedirect, false, "a952650923c3586f325c236ba4e7e423");
            return;
        }
        this.polygon = polygon;
        this.map = map;
        this.view = view;
    }

    @Override
    public void remove() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6f16854aeb243671d6e7e5d02db636bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6f16854aeb243671d6e7e5d02db636bd");
            return;
        }
        polygon.remove();
        // Runs after the native shape is removed. It passes the view's context (or null without a
        // view), the fixed value 3, and the map's platform.
        MapReport.removePolygon(null == view ? null : view.getContext(), 3, map.getPlatform());
    }

    @Override
    public String getId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0d510480eeff337177e97f2f8844991b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0d510480eeff337177e97f2f8844991b");
        }
        return polygon.getId();
    }

    @Override
    public List<LatLng> getPoints() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "536c11e36b19436b13902a99445cb7ab", 4611686018427387904L)) {
            return (List<LatLng>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "536c11e36b19436b13902a99445cb7ab");
        }
        // Only the first successful call converts; later calls return the cached list without
        // asking the native polygon, so changes made directly on it are not seen.
        if (points == null) {
            List<com.meituan.mtmap.mtsdk.api.model.LatLng> temp = polygon.getPoints();
            // A null native list is returned as null and nothing is cached, so the next call asks
            // the native polygon again.
            if (temp == null)
                return null;

            points = new ArrayList<>();
            // Native points (1.0, 2.0) and (3.0, 4.0) become two new adapter points with the same
            // values, in the same order.
            for (com.meituan.mtmap.mtsdk.api.model.LatLng latLng : temp) {
                points.add(new LatLng(latLng.latitude, latLng.longitude));
            }
        }
        return points;
    }

    @Override
    public void setPoints(@NonNull List<LatLng> points) {
        if (PatchProxy.isSupport(new Object[]{points}, this, changeQuickRedirect, false, "8b26c9fb29e0cfb56c9a713ebbb38a0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{points}, this, changeQuickRedirect, false, "8b26c9fb29e0cfb56c9a713ebbb38a0e");
            return;
        }
        // Null or empty input is ignored despite @NonNull, leaving the native shape and the cache
        // unchanged.
        if (points == null || points.size() == 0)
            return;

        try {
            List<com.meituan.mtmap.mtsdk.api.model.LatLng> list = new ArrayList<>(points.size());
            for (LatLng p : points)
                list.add(ConvertUtils.toMtLatLng(p));


            // The cache is assigned only after this returns. If conversion or this call throws,
            // the exception is printed and the cache keeps its previous value.
            polygon.setPoints(list);
            this.points = points;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public float getStrokeWidth() {
        // No patch dispatch here, and it returns 0 until setStrokeWidth is called, whatever width
        // the native polygon actually has.
        return strokeWidth;
    }

    @Override
    public void setStrokeWidth(float width) {
        if (PatchProxy.isSupport(new Object[]{new Float(width)}, this, changeQuickRedirect, false, "d1293950e072837b5a38e36f931c4c32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(width)}, this, changeQuickRedirect, false, "d1293950e072837b5a38e36f931c4c32");
            return;
        }
        this.strokeWidth = width;
        polygon.setStrokeWidth(width);
    }

    @Override
    public int getStrokeColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf00cec9750cf88117be861e83a1d08c", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf00cec9750cf88117be861e83a1d08c");
        }
        return polygon.getStrokeColor();
    }

    @Override
    public void setStrokeColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "60c12140708b0daa541472d7fb157942", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "60c12140708b0daa541472d7fb157942");
            return;
        }
        polygon.setStrokeColor(color);
    }

    @Override
    public int getFillColor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c36fc83d43288490172c0c5e4c90d1b2", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c36fc83d43288490172c0c5e4c90d1b2");
        }
        return polygon.getFillColor();
    }

    @Override
    public void setFillColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, "49bafd44b2a26a11445b2fe2c9e960d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, "49bafd44b2a26a11445b2fe2c9e960d4");
            return;
        }
        polygon.setFillColor(color);
    }

    @Override
    public float getZIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a06eb0eb9f37662b935c93aed6dabb7f", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a06eb0eb9f37662b935c93aed6dabb7f");
        }
        return polygon.getZIndex();
    }

    @Override
    public void setZIndex(float zIndex) {
        if (PatchProxy.isSupport(new Object[]{new Float(zIndex)}, this, changeQuickRedirect, false, "2e4be578a72d19176f2ff91870c9261e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Float(zIndex)}, this, changeQuickRedirect, false, "2e4be578a72d19176f2ff91870c9261e");
            return;
        }
        polygon.setZIndex(zIndex);
    }

    @Override
    public boolean isVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9623f2627097b930371d7f3531fbee30", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9623f2627097b930371d7f3531fbee30");
        }
        return polygon.isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "942fb726253d6b9f2d4933b74583d921", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "942fb726253d6b9f2d4933b74583d921");
            return;
        }
        polygon.setVisible(visible);
    }

    @Override
    public boolean contains(@NonNull LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, this, changeQuickRedirect, false, "0de3fcdae80b946de86cac357160940f", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{latLng}, this, changeQuickRedirect, false, "0de3fcdae80b946de86cac357160940f");
        }
        // The adapter point is converted to the native type, and the containment test is done
        // entirely by the native polygon.
        return polygon.contains(ConvertUtils.toMtLatLng(latLng));
    }
}
