/*
 * Converts dp to pixels with the display density, rounding to the nearest pixel. For example, 3 dp
 * at density 2.75 is 8.25, which rounds to 8. The two extra methods are aliases of dpToPx.
 */
package com.meituan.epassport.base.utils;

import android.content.Context;

/** Converts dp to pixels and reads the screen's width. */
public class DensityUtil {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
