package com.dianping.titans.utils;

import android.content.Context;

/** Sizes for the container's views. */
public class ViewUtils {

    /** The pixels of dp density-independent pixels on this screen, rounded. */
    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
