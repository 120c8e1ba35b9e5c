/*
 * Sends reports to Android's log: report goes through b at info level, and reportError logs at
 * error level with the throwable's stack trace.
 */
package com.dianping.titans.utils;

import android.util.Log;

/**
 * The web container's log of what its parts did.
 */
public final class TitansReporter {
    private TitansReporter() {
    }

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }

    public static void report(String tag, String message) {
        b(tag, message);
    }

    public static void reportError(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}
