/*
 * Converts a length in density-independent pixels to whole pixels using the display density of the
 * given context.
 */
package com.meituan.ssologin.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * This class contains some useful methods to transform size between dip and px.
 */
public class DensityUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dip2px(Context context, float dip) {
        if (PatchProxy.isSupport(new Object[]{context, dip}, null, changeQuickRedirect, 14357099)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context, dip}, null, changeQuickRedirect, 14357099);
        }
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest for non-negative input: 0.5 dip at
        // density 1.5 gives 0.75 + 0.5 = 1.25, cast to 1.
        return (int) (dip * scale + 0.5f);
    }
}
