/* Stand-in for the statistics SDK's log helper (not served): writes to the Android log. */
package com.meituan.android.common.statistics.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "statistics";

    private LogUtil() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
