/* Stand-in for the location SDK's log helper (not served): writes to the Android log. */
package com.meituan.android.common.locate.util;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "locate";
    private static volatile boolean enabled = true;

    private LogUtils() {
    }

    public static void setLogEnabled(boolean on) {
        enabled = on;
    }

    public static void d(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void log(String name, Object value) {
        if (enabled) {
            Log.d(TAG, name + ": " + value);
        }
    }

    public static void log(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
