// Stand-in for the location collector library's LogUtils (outside code, not served): writes to the
// Android log.
package com.sankuai.meituan.location.collector.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "LocationCollector";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(Throwable error) {
        Log.e(TAG, "error", error);
    }

    public static void log(Class<?> source, Throwable error) {
        logError(source, error);
    }

    public static void logError(Class<?> source, Throwable error) {
        Log.e(TAG, source.getSimpleName(), error);
    }
}
