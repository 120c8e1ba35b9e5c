package com.meituan.epassport.base.utils;

import android.util.Log;

/** Debug log of the SDK, written only while the app's params ask for it (printable). */
public class EpassportPrint {
    public static boolean printable;

    public static void printLog(String tag, String message) {
        if (printable) {
            Log.d(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (printable) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
