/*
 * Reads sizes from the display metrics of the context's resources.
 */
package com.dianping.util;

import android.content.Context;

/**
 * Screen measures in pixels.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The same value as getScreenWidthPixels.
     */
    public static int getScreenWidth(Context context) {
        return getScreenWidthPixels(context);
    }

    /** Pixels to density-independent pixels, rounded. */
    public static int px2dip(Context context, float px) {
        // Adding 0.5 before the cast rounds positive results to the nearest integer; at density 3,
        // 100 px gives 33 and 101 px gives 34.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
