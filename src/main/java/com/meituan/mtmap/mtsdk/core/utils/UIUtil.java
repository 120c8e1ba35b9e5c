/*
 * Converts between pixels and density-independent or scale-independent units using the system-wide
 * display metrics from Resources.getSystem(), not those of any particular Context. Each conversion
 * adds 0.5 to its float result, so a caller that casts the result to int gets the nearest whole
 * value for positive inputs.
 */
package com.meituan.mtmap.mtsdk.core.utils;

import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UIUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Divides by density. For example, 100 px at density 2.0 gives 50.0 + 0.5 = 50.5, and the
     * float is returned unrounded.
     */
    public static float pxToDp(float px) {
        Object[] objArr = {new Float(px)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "57e9ba7b085dd9893ddca79310927954", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "57e9ba7b085dd9893ddca79310927954")).floatValue();
        }
        return (px / Resources.getSystem().getDisplayMetrics().density) + 0.5f;
    }

    public static float dpToPx(float dp) {
        Object[] objArr = {new Float(dp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a5f162a6871e80a59f6e2e914367be9c", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a5f162a6871e80a59f6e2e914367be9c")).floatValue();
        }
        // At density 2.75, 10 dp gives 27.5 + 0.5 = 28.0.
        return (dp * Resources.getSystem().getDisplayMetrics().density) + 0.5f;
    }

    public static float spToPx(float sp) {
        Object[] objArr = {new Float(sp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0ee29d9e2881c815c9e46340c9754110", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0ee29d9e2881c815c9e46340c9754110")).floatValue();
        }
        // scaledDensity also reflects the user's font size setting, so the same sp value can map
        // to a different pixel count than the same dp value.
        return (Resources.getSystem().getDisplayMetrics().scaledDensity * sp) + 0.5f;
    }

    public static float getDensity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "82d0100e7a2e6daea412c881765840f2", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "82d0100e7a2e6daea412c881765840f2")).floatValue();
        }
        // Unlike the converters, returns the raw density with no 0.5 offset.
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
