/*
 * Sends a tag with either a message or a throwable's stack-trace text to Babel.logRT, catching any
 * Throwable so that a logging failure never reaches the caller.
 */
package com.facebook.react.util;

import android.util.Log;

import com.meituan.android.common.babel.Babel;

public class BabelUtil {
    public static void a(String tag, Throwable throwable) {
        try {
            Babel.logRT(tag, Log.getStackTraceString(throwable));
        } catch (Throwable ignored) {
        }
    }

    public static void a(String tag, String message) {
        try {
            Babel.logRT(tag, message);
        } catch (Throwable ignored) {
        }
    }
}
