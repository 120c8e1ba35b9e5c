/*
 * Forwards every call to android.util.Log with the same tag and message: a to verbose, d to debug,
 * print to info and e to error.
 */
package com.dianping.util;

/**
 * The modules' log, written to the system log.
 */
public final class Log {
    private Log() {
    }

    /** Verbose detail. */
    public static void a(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, msg, tr);
    }

    /**
     * Writes at info level.
     */
    public static void print(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
