/*
 * Builds CameraUpdate values for the map API. Each static method packs its arguments into an array
 * and first lets the PatchProxy hook on changeQuickRedirect answer. Otherwise it asks
 * CameraUpdateFactoryImpl for a CameraUpdateMessage and wraps it in a CameraUpdate. The methods
 * share no state except that static field and need no call order. Most factories return null when
 * the impl yields no message, but the four zoom factories that take no focus point wrap the
 * message without a check.
 */
package com.meituan.mtmap.mtsdk.api.model;

import android.graphics.Point;

import com.meituan.mtmap.mtsdk.core.camera.CameraUpdateFactoryImpl;
import com.meituan.mtmap.mtsdk.core.camera.CameraUpdateMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraUpdateFactory {
    /**
     * Passed into every PatchProxy.isSupport and accessDispatch call below, so it is the one
     * shared input to each method's replacement check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CameraUpdateFactory() {
        Object[] args = new Object[0];
        // Construction succeeds only on the replacement path: when isSupport reports no
        // replacement, the constructor throws, so the class is used through its static methods.
        if (!PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea60c729c2e1651e97d7300931acd22d", 4611686018427387904L)) {
            throw new UnsupportedOperationException("Utility classes should not be constructed.");
        }
        // Reached only when a replacement exists. The instance is passed as the target and the
        // static flag is false, unlike the static factories, which pass null and true.
        PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ea60c729c2e1651e97d7300931acd22d");
    }

    /**
     * 设置新的地图状态
     */
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        // Primitives and objects go into one Object array so the replacement check sees the exact
        // arguments. The string key tells this overload apart from the padded one below.
        Object[] args = new Object[]{cameraPosition};
        // When a replacement is reported, its result is cast and returned, and the local body
        // below never runs.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d9db1f3a30acf989d92be1e923d22ee2", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d9db1f3a30acf989d92be1e923d22ee2");
        }
        CameraUpdateMessage cameraUpdateMessage = CameraUpdateFactoryImpl.newCameraPosition(cameraPosition);
        // A null message from the impl becomes a null result rather than an empty wrapper, so
        // callers must check what they get back.
        if (cameraUpdateMessage != null) {
            return new CameraUpdate(cameraUpdateMessage);
        }
        return null;
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition, int left, int right, int top, int bottom) {
        Object[] args = new Object[]{cameraPosition, Integer.valueOf(left), Integer.valueOf(right), Integer.valueOf(top), Integer.valueOf(bottom)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d4b811e5a0824af1d648db11e1f81d21", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d4b811e5a0824af1d648db11e1f81d21");
        }
        // Padding is taken as left, right, top, bottom and forwarded in that same order.
        // newLatLngBoundsRect uses left, top, right, bottom, so moving a call between the two
        // without reordering would shift the padding.
        CameraUpdateMessage cameraUpdateMessage = CameraUpdateFactoryImpl.newCameraPositionWithPadding(cameraPosition, left, right, top, bottom);
        if (cameraUpdateMessage != null) {
            return new CameraUpdate(cameraUpdateMessage);
        }
        return null;
    }

    /**
     * 设置经纬度，地图级别不变
     */
    public static CameraUpdate newLatLng(LatLng latLng) {
        Object[] args = new Object[]{latLng};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "55c883e72c8359dba64b663a55281af9", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "55c883e72c8359dba64b663a55281af9");
        }
        // Only the position is handed over. The impl builds the message, and a null message again
        // yields null.
        CameraUpdateMessage cameraUpdateMessage = CameraUpdateFactoryImpl.newLatLng(latLng);
        if (cameraUpdateMessage != null) {
            return new CameraUpdate(cameraUpdateMessage);
        }
        return null;
    }


    /**
     * 设置经纬度范围和四周地图留空像素
     *
     * @param latLngBounds 经纬度范围
     * @param padding      经纬度范围四周需要留空的像素
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds latLngBounds, int padding) {
        Object[] args = new Object[]{latLngBounds, Integer.valueOf(padding)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "2b6e9c0b7e7b9bdef5dbb5a9f689de06", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "2b6e9c0b7e7b9bdef5dbb5a9f689de06");
        }
        // The single padding value goes to the all-sides variant, so padding 20 asks for 20 pixels
        // of space on each side of the bounds.
        CameraUpdateMessage cameraUpdateMessage = CameraUpdateFactoryImpl.newLatLngBoundsWithPaddingAll(latLngBounds, padding);
        if (cameraUpdateMessage != null) {
            return new CameraUpdate(cameraUpdateMessage);
        }
        return null;
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds latLngBounds, int width, int height, int padding) {
        Object[] args = new Object[]{latLngBounds, Integer.valueOf(width), Integer.valueOf(height), Integer.valueOf(padding)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c3024b4b21e6e1b78ed137f1dbbed992", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c3024b4b21e6e1b78ed137f1dbbed992");
        }
        // Unlike the two-argument form, width and height are forwarded together with padding to
        // the pixel variant, for example (bounds, 800, 600, 20).
        CameraUpdateMessage cameraUpdateMessage = CameraUpdateFactoryImpl.newLatLngBoundsWithPixel(latLngBounds, width, height, padding);
        if (cameraUpdateMessage != null) {
            return new CameraUpdate(cameraUpdateMessage);
        }
        return null;
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds latLngBounds, int left, int top, int right, int bottom) {
        Object[] args = new Object[]{latLngBounds, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "489a1d89b677b1e4824f7e5f4f9985f7", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "489a1d89b677b1e4824f7e5f4f9985f7");
        }
        // Arguments stay in left, top, right, bottom order all the way to the impl, which differs
        // from the padded newCameraPosition.
        CameraUpdateMessage cameraUpdateMessage = CameraUpdateFactoryImpl.newLatLngBoundsRect(latLngBounds, left, top, right, bottom);
        if (cameraUpdateMessage != null) {
            return new CameraUpdate(cameraUpdateMessage);
        }
        return null;
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double level) {
        // level is boxed for the argument array. The pair is then delegated unchanged, and a null
        // message still becomes null.
        Object[] args = new Object[]{latLng, new Double(level)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "686dfbdecc51c241a88386f0f9df9994", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "686dfbdecc51c241a88386f0f9df9994");
        }
        CameraUpdateMessage message = CameraUpdateFactoryImpl.newLatLngZoom(latLng, level);
        if (message != null) {
            return new CameraUpdate(message);
        }
        return null;
    }

    /**
     * 地图移动位置
     *
     * @param xPixel x轴像素
     * @param yPixel y轴像素
     */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        // scrollBy(10f, -20f) packs Float 10.0 and Float -20.0. The raw pixel deltas reach the
        // impl with no scaling or sign change here.
        Object[] args = new Object[]{new Float(xPixel), new Float(yPixel)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "53d1cc7869782109a0bda2d00a40728a", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "53d1cc7869782109a0bda2d00a40728a");
        }
        CameraUpdateMessage cameraUpdateMessage = CameraUpdateFactoryImpl.scrollBy(xPixel, yPixel);
        if (cameraUpdateMessage != null) {
            return new CameraUpdate(cameraUpdateMessage);
        }
        return null;
    }

    /**
     * 地图缩放
     */
    public static CameraUpdate zoomBy(double amount, Point focus) {
        Object[] args = new Object[]{new Double(amount), focus};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4b5c0a145fafb7385dc18c98d13b794f", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "4b5c0a145fafb7385dc18c98d13b794f");
        }
        // The focus point is forwarded as given to the at-point variant, which is separate from
        // the focus-less zoomBy below.
        CameraUpdateMessage cameraUpdateMessage = CameraUpdateFactoryImpl.zoomByAtPoint(amount, focus);
        if (cameraUpdateMessage != null) {
            return new CameraUpdate(cameraUpdateMessage);
        }
        return null;
    }

    public static CameraUpdate zoomBy(double amount) {
        Object[] args = new Object[]{new Double(amount)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e161c2011e73d005fe37604cacd74b37", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e161c2011e73d005fe37604cacd74b37");
        }
        // There is no null branch here: whatever the impl returns is wrapped directly, so this
        // path always returns a new CameraUpdate object.
        return new CameraUpdate(CameraUpdateFactoryImpl.zoomBy(amount));
    }

    /**
     * 地图放大一级
     */
    public static CameraUpdate zoomIn() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e94914fbb54f4e5034bc836de2c37f38", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "e94914fbb54f4e5034bc836de2c37f38");
        }
        // Same direct wrapping as zoomBy(double). No step size is passed, so the size of the zoom
        // change is set inside the impl.
        return new CameraUpdate(CameraUpdateFactoryImpl.zoomIn());
    }

    /**
     * 地图缩小一级
     */
    public static CameraUpdate zoomOut() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "657be3e59aba659512de7b6706b9ae79", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "657be3e59aba659512de7b6706b9ae79");
        }
        // Mirrors zoomIn, with the step likewise chosen by the impl and the message wrapped
        // without a null check.
        return new CameraUpdate(CameraUpdateFactoryImpl.zoomOut());
    }

    /**
     * 更改地图级别
     */
    public static CameraUpdate zoomTo(double zoom) {
        Object[] args = new Object[]{new Double(zoom)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "db651d23479dea7d961f3d5b6950406f", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "db651d23479dea7d961f3d5b6950406f");
        }
        // The absolute zoom value is forwarded unchanged. No range check happens in this class, so
        // any limits on zoom depend on the impl.
        return new CameraUpdate(CameraUpdateFactoryImpl.zoomTo(zoom));
    }

}
