/* Stand-in for the risk-verification SDK's helpers that the verification callbacks call. */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.meituan.android.singleton.ContextSingleton;

public final class Utils {
    private Utils() {
    }

    /** The number in the text, or the fallback when it holds none. */
    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Pixels for the given density-independent length on this screen. */
    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** A stroke width given in dp, in pixels, never thinner than one pixel. */
    public static float scaleStrokeWidth(float width) {
        return Math.max(1f, dp2px(width));
    }

    /** Whether the view's attributes set no background of their own. */
    public static boolean needDefaultBackground(Context context, AttributeSet attrs) {
        return attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null;
    }

    /** The colour of the given resource in the app's context. */
    public static int getColor(int colorRes) {
        return ContextSingleton.getInstance().getResources().getColor(colorRes, null);
    }
}
