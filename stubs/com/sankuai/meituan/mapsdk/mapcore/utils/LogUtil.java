// Stand-in for the map SDK core's LogUtil (outside code, not served): writes to the Android log.
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.util.Log;

public final class LogUtil {
    private static final String TAG = "MapSDK";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
