package com.meituan.android.common.metricx.utils;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * Static log calls of the metrics SDK. A message with format arguments is formatted; otherwise the
 * extra parts are appended, and a Throwable among them is logged with its stack.
 */
public final class XLog {
    private XLog() {
    }

    public static void log(String tag, String message, Object... args) {
        Log.d(tag, format(message, args), Logger.throwableOf(args));
    }

    public static void logFormat(String tag, String format, Object... args) {
        log(tag, format, args);
    }

    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, format(message, args), Logger.throwableOf(args));
    }

    public static void info(String tag, String message, Object... args) {
        Log.i(tag, format(message, args), Logger.throwableOf(args));
    }

    public static void warn(String tag, String message, Object... args) {
        Log.w(tag, format(message, args), Logger.throwableOf(args));
    }

    public static void error(String tag, String message, Object... args) {
        Log.e(tag, format(message, args), Logger.throwableOf(args));
    }

    static String format(String message, Object... args) {
        if (args == null || args.length == 0) {
            return message;
        }
        if (message != null && message.contains("%")) {
            try {
                return String.format(message, args);
            } catch (IllegalFormatException ignored) {
                // Falls through to plain joining.
            }
        }
        return message + " " + Logger.join(args);
    }
}
