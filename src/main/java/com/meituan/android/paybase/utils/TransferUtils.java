package com.meituan.android.paybase.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels on the context's screen, rounded.
 */
public final class TransferUtils {
    private TransferUtils() {
    }

    public static int dip2px(Context context, float dp) {
        float density = context == null ? 1f : context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public static int a(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
