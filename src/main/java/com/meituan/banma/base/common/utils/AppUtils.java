package com.meituan.banma.base.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * App facts for the base packages.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /** True when the app is built debuggable. */
    public static boolean isDebugMode(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
