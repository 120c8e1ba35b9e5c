/*
 * Each public entry point is an alias for one of four levels, and all of them end in write. a,
 * log, logText and logMessage go to debug; c and logInfo go to info; logWarn and logHooked go to
 * warn; b, d, logError and logException go to error. write joins the parts and drops output that
 * ends up empty. Logcat output depends on the debug flag, but the Logan line is written either
 * way.
 */
package com.meituan.banma.errand.common.log;

import android.util.Log;

import com.dianping.networklog.Logan;

/**
 * The errand modules' log: every line goes to Logan as "tag-LEVEL-message"; with debug on
 * (ApplicationContext.init) it is also printed to logcat. A Throwable among the parts is written
 * as its stack trace.
 */
public class CLogUtils {
    /**
     * Passed unchanged as the second argument of every Logan.w call.
     */
    private static final int LOGAN_TYPE = 3;
    /**
     * Volatile, so a change made on one thread is seen by the next write on any other thread.
     */
    private static volatile boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void debug(String tag, Object... message) {
        write(Log.DEBUG, tag, message);
    }

    public static void info(String tag, Object... message) {
        write(Log.INFO, tag, message);
    }

    public static void warn(String tag, Object... message) {
        write(Log.WARN, tag, message);
    }

    public static void error(String tag, Object... message) {
        write(Log.ERROR, tag, message);
    }

    public static void log(String tag, Object... message) {
        debug(tag, message);
    }

    public static void logText(String tag, Object... message) {
        debug(tag, message);
    }

    public static void logMessage(String tag, Object... message) {
        debug(tag, message);
    }

    public static void logInfo(String tag, Object... message) {
        info(tag, message);
    }

    public static void c(String tag, Object... message) {
        info(tag, message);
    }

    public static void logWarn(String tag, Object... message) {
        warn(tag, message);
    }

    /** A system call that the hook caught and answered itself. */
    public static void logHooked(String tag, Object... message) {
        warn(tag, message);
    }

    public static void a(String tag, Object... message) {
        debug(tag, message);
    }

    public static void b(String tag, Object... message) {
        error(tag, message);
    }

    public static void d(String tag, Object... message) {
        error(tag, message);
    }

    public static void logError(String tag, Object... message) {
        error(tag, message);
    }

    public static void logException(String tag, Object... message) {
        error(tag, message);
    }

    /**
     * Parts are joined with no separator, so ("id", 7) becomes "id7", and a null part becomes
     * "null".
     */
    static void write(int level, String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part instanceof Throwable ? Log.getStackTraceString((Throwable) part) : String.valueOf(part));
        }
        // A call with no parts, or with only empty strings, produces nothing in either logcat or
        // Logan.
        if (sb.length() == 0) {
            return;
        }
        if (debugEnabled) {
            Log.println(level, tag, sb.toString());
        }
        // For example, tag "Net", level INFO and parts "ok" give "Net-INFO-ok".
        Logan.w(tag + "-" + levelName(level) + "-" + sb, LOGAN_TYPE);
    }

    /**
     * A level other than DEBUG, INFO or WARN is labelled ERROR, although the four public levels
     * are the only ones that reach write.
     */
    private static String levelName(int level) {
        switch (level) {
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            default:
                return "ERROR";
        }
    }
}
