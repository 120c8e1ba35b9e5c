package com.dianping.codelog.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class AppUtils {
    private AppUtils() {
    }

    /** Whether the app was built debuggable; false without a context. */
    public static boolean isDebuggable(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
