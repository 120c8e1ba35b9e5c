package com.dianping.picasso;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour and unit helpers of the dynamic layout views.
 */
public final class PicassoUtils {
    private PicassoUtils() {
    }

    /** Whether Color.parseColor accepts the text, e.g. "#RRGGBB" or "#AARRGGBB". */
    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
