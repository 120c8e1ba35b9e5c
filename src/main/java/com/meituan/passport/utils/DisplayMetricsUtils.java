package com.meituan.passport.utils;

import android.app.Activity;

public class DisplayMetricsUtils {

    /** The height of the system's navigation bar in px (Utils.getBottomOffset), 0 without a screen. */
    public static int getNavigationBarHeight(Activity activity) {
        return activity == null ? 0 : Utils.getBottomOffset(activity);
    }
}
