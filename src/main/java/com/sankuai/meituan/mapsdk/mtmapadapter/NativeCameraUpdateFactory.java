/*
 * Builds camera updates for the underlying map library from this SDK's own model types. Each
 * factory method first offers the call to PatchProxy under its own key. When PatchProxy.isSupport
 * reports true, the method returns whatever PatchProxy.accessDispatch gives back; otherwise it
 * forwards to the library's CameraUpdateFactory. Methods that take a position or bounds check for
 * null first and return null instead of calling the library, then turn the SDK model into the
 * library model, mostly through ConvertUtils. The class holds no state besides the static
 * changeQuickRedirect field that every PatchProxy call here reads.
 */
package com.sankuai.meituan.mapsdk.mtmapadapter;

import android.graphics.Point;
import android.support.annotation.NonNull;

import com.meituan.mtmap.mtsdk.api.model.CameraUpdate;
import com.meituan.mtmap.mtsdk.api.model.CameraUpdateFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

/**
 * CameraUpdateFactory代理实现类
 */
public class NativeCameraUpdateFactory {
    /**
     * Passed to every PatchProxy call in this class; it is static, so one value governs all the
     * factory methods at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true when the varargs array itself is null or any element is null, and false
     * otherwise, including for a call with no arguments, where the loop never runs. For example,
     * nullCheck(latLng) with a null latLng builds the one-element array {null}; the loop meets
     * that element and returns true.
     */
    private static boolean nullCheck(Object... objects) {
        if (PatchProxy.isSupport(new Object[]{objects}, null, changeQuickRedirect, true, "991922dbec1588b2092f7090596cd23f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{objects}, null, changeQuickRedirect, true, "991922dbec1588b2092f7090596cd23f")).booleanValue();
        } else if (objects == null) {
            return true;
        } else {
            for (Object obj : objects) {
                if (obj == null) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Takes no input, so there is nothing to check; the size of the step is whatever the library's
     * zoomIn applies.
     */
    public static CameraUpdate zoomIn() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6227d14eda896ec6788e027617ce7e1e", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6227d14eda896ec6788e027617ce7e1e");
        }
        return CameraUpdateFactory.zoomIn();
    }

    public static CameraUpdate zoomOut() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "13d4022fefe54e1a2fd1d1c06caef890", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "13d4022fefe54e1a2fd1d1c06caef890");
        }
        return CameraUpdateFactory.zoomOut();
    }

    /**
     * Both offsets pass through unchanged, with no check on sign or size.
     */
    public static CameraUpdate scrollBy(float f, float f2) {
        return PatchProxy.isSupport(new Object[]{new Float(f), new Float(f2)}, null, changeQuickRedirect, true, "e5b9af6e3a1292bffc302a502aae2013", 4611686018427387904L) ? (CameraUpdate) PatchProxy.accessDispatch(new Object[]{new Float(f), new Float(f2)}, null, changeQuickRedirect, true, "e5b9af6e3a1292bffc302a502aae2013") : CameraUpdateFactory.scrollBy(f, f2);
    }

    /**
     * Forwards to the same library scrollBy call as scrollBy, with the same arguments; only its
     * PatchProxy key differs, so each can be redirected on its own.
     */
    public static CameraUpdate scrollBy2(float f, float f2) {
        return PatchProxy.isSupport(new Object[]{new Float(f), new Float(f2)}, null, changeQuickRedirect, true, "1e011c6ddd32d5c3bfd71367ee4e84e8", 4611686018427387904L) ? (CameraUpdate) PatchProxy.accessDispatch(new Object[]{new Float(f), new Float(f2)}, null, changeQuickRedirect, true, "1e011c6ddd32d5c3bfd71367ee4e84e8") : CameraUpdateFactory.scrollBy(f, f2);
    }

    /**
     * No range check is done here, so any value of f, negative or very large, reaches the library
     * as an absolute zoom level.
     */
    public static CameraUpdate zoomTo(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, null, changeQuickRedirect, true, "1cadace4104f0c918391518bda18525b", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{new Float(f)}, null, changeQuickRedirect, true, "1cadace4104f0c918391518bda18525b");
        }
        return CameraUpdateFactory.zoomTo(f);
    }

    /**
     * The relative change f passes straight through, with no check on its sign or size.
     */
    public static CameraUpdate zoomBy(float f) {
        return PatchProxy.isSupport(new Object[]{new Float(f)}, null, changeQuickRedirect, true, "e50dd0b050a4856251f33e6454357baa", 4611686018427387904L) ? (CameraUpdate) PatchProxy.accessDispatch(new Object[]{new Float(f)}, null, changeQuickRedirect, true, "e50dd0b050a4856251f33e6454357baa") : CameraUpdateFactory.zoomBy(f);
    }

    /**
     * point is not null-checked here, unlike the position and bounds arguments, so a null point
     * reaches the library as is.
     */
    public static CameraUpdate zoomBy(float f, @NonNull Point point) {
        return PatchProxy.isSupport(new Object[]{new Float(f), point}, null, changeQuickRedirect, true, "0cb6c2225d01c9a78a31de6084eaee5c", 4611686018427387904L) ? (CameraUpdate) PatchProxy.accessDispatch(new Object[]{new Float(f), point}, null, changeQuickRedirect, true, "0cb6c2225d01c9a78a31de6084eaee5c") : CameraUpdateFactory.zoomBy(f, point);
    }

    /**
     * Returns null rather than an update when the position or its target is null, so callers must
     * check the result before applying it. This is the one method here that also looks inside its
     * argument instead of checking only the top-level object.
     */
    public static CameraUpdate newCameraPosition(@NonNull CameraPosition cameraPosition) {
        if (PatchProxy.isSupport(new Object[]{cameraPosition}, null, changeQuickRedirect, true, "0d426d303fb7aa7c587c28bc67958bcd", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{cameraPosition}, null, changeQuickRedirect, true, "0d426d303fb7aa7c587c28bc67958bcd");
        } else if (cameraPosition == null || cameraPosition.target == null) {
            return null;
        } else {
            return CameraUpdateFactory.newCameraPosition(ConvertUtils.toMtCameraPosition(cameraPosition));
        }
    }

    /**
     * A null latLng yields null; otherwise the point is converted by ConvertUtils.toMtLatLng
     * before the library call.
     */
    public static CameraUpdate newLatLng(@NonNull LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null, changeQuickRedirect, true, "ab8012737de93920bfd08657bfa1c22c", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{latLng}, null, changeQuickRedirect, true, "ab8012737de93920bfd08657bfa1c22c");
        } else if (nullCheck(latLng)) {
            return null;
        } else {
            return CameraUpdateFactory.newLatLng(ConvertUtils.toMtLatLng(latLng));
        }
    }

    /**
     * Builds the library LatLng directly from latitude and longitude instead of going through
     * ConvertUtils, then pairs it with zoom f; a null latLng yields null.
     */
    public static CameraUpdate newLatLngZoom(@NonNull LatLng latLng, float f) {
        if (PatchProxy.isSupport(new Object[]{latLng, new Float(f)}, null, changeQuickRedirect, true, "03092b069173d91f7db62ef7feae37be", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{latLng, new Float(f)}, null, changeQuickRedirect, true, "03092b069173d91f7db62ef7feae37be");
        } else if (nullCheck(latLng)) {
            return null;
        } else {
            return CameraUpdateFactory.newLatLngZoom(new com.meituan.mtmap.mtsdk.api.model.LatLng(latLng.latitude, latLng.longitude), f);
        }
    }

    /**
     * Passes i as each of the four int arguments of the library's newLatLngBoundsRect, so
     * newLatLngBounds(b, 20) becomes newLatLngBoundsRect(converted b, 20, 20, 20, 20).
     */
    public static CameraUpdate newLatLngBounds(@NonNull LatLngBounds latLngBounds, int i) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds, new Integer(i)}, null, changeQuickRedirect, true, "666f642a67243abee10f3ee68e9290fd", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{latLngBounds, new Integer(i)}, null, changeQuickRedirect, true, "666f642a67243abee10f3ee68e9290fd");
        } else if (nullCheck(latLngBounds)) {
            return null;
        } else {
            return CameraUpdateFactory.newLatLngBoundsRect(ConvertUtils.toMtLatLngBounds(latLngBounds), i, i, i, i);
        }
    }

    /**
     * Forwards the converted bounds together with i3 to the library's two-argument
     * newLatLngBounds.
     */
    public static CameraUpdate newLatLngBounds(@NonNull LatLngBounds latLngBounds, int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds, new Integer(i), new Integer(i2), new Integer(i3)}, null, changeQuickRedirect, true, "02b94685a357220f825b2b0a888f43a2", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{latLngBounds, new Integer(i), new Integer(i2), new Integer(i3)}, null, changeQuickRedirect, true, "02b94685a357220f825b2b0a888f43a2");
        } else if (nullCheck(latLngBounds)) {
            return null;
        } else {
            return CameraUpdateFactory.newLatLngBounds(ConvertUtils.toMtLatLngBounds(latLngBounds), i3);
        }
    }

    /**
     * The four ints reach newLatLngBoundsRect in the order they arrive, after the same null check
     * and ConvertUtils conversion as the other bounds methods.
     */
    public static CameraUpdate newLatLngBoundsRect(@NonNull LatLngBounds latLngBounds, int i, int i2, int i3, int i4) {
        if (PatchProxy.isSupport(new Object[]{latLngBounds, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, null, changeQuickRedirect, true, "c932ca330ba93c9feb1fa223154720c5", 4611686018427387904L)) {
            return (CameraUpdate) PatchProxy.accessDispatch(new Object[]{latLngBounds, new Integer(i), new Integer(i2), new Integer(i3), new Integer(i4)}, null, changeQuickRedirect, true, "c932ca330ba93c9feb1fa223154720c5");
        } else if (nullCheck(latLngBounds)) {
            return null;
        } else {
            return CameraUpdateFactory.newLatLngBoundsRect(ConvertUtils.toMtLatLngBounds(latLngBounds), i, i2, i3, i4);
        }
    }
}
