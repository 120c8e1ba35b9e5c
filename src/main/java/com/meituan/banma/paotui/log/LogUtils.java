/*
 * Routes every logging call through one shared helper that decides, per level, where a message
 * goes. The many public names all end in write, which receives an Android log level, a tag and the
 * message parts. write joins the parts into one string, drops it when empty, and sends it to
 * Logcat and to the Logan file log according to two level checks. As the code stands only DEBUG
 * and ERROR reach Logan and nothing reaches Logcat, so info, verbose and warn calls produce no
 * output. A per-thread builder is used when several parts must be joined.
 */
package com.meituan.banma.paotui.log;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.banma.paotui.logcattracker.StringBuilderHolder;

public class LogUtils {
    /**
     * Shared by all threads; write keeps no mutable state apart from the thread-local builder, so
     * calls from different threads do not share a buffer.
     */
    public static final LogHelper helper = new LogHelper();

    public static void info(String tag, Object... message) {
        helper.write(Log.INFO, tag, message);
    }

    public static void verbose(String tag, Object... message) {
        helper.write(Log.VERBOSE, tag, message);
    }

    public static void warn(String tag, Object... message) {
        helper.write(Log.WARN, tag, message);
    }


    public static void debug(String tag, Object... message) {
        helper.write(Log.DEBUG, tag, message);
    }

    /** The debug line under its short name. */
    public static void d(String tag, Object... message) {
        debug(tag, message);
    }

    public static void debugObject(String tag, Object message) {
        // String.valueOf turns a null object into the text "null", so a null still yields a
        // non-empty, logged line.
        helper.write(Log.DEBUG, tag, String.valueOf(message));
    }

    public static void error(String tag, Object... message) {
        helper.write(Log.ERROR, tag, message);
    }

    public static void errorMessage(String tag, String message) {
        helper.write(Log.ERROR, tag, message);
    }

    public static void errorObject(String tag, Object message) {
        helper.write(Log.ERROR, tag, String.valueOf(message));
    }

    public static void debugFormat(String tag, String format, Object... args) {
        // Formatting happens before any level check, and a format string that does not match its
        // arguments throws IllegalFormatException from here.
        String message = String.format(format, args);
        helper.write(Log.DEBUG, tag, message);
    }

    public static void errorStackTrace(String tag, Throwable message) {
        // The whole stack trace becomes one ERROR line, so it reaches Logan as a single record.
        errorMessage(tag, Log.getStackTraceString(message));
    }

    // The other names that the app's files call these levels by.
    public static void log(String tag, Object... message) {
        debug(tag, message);
    }

    public static void logInfo(String tag, Object... message) {
        info(tag, message);
    }

    public static void logMessage(String tag, String message) {
        debug(tag, message);
    }

    public static void logText(String tag, String message) {
        debug(tag, message);
    }

    public static void logObject(String tag, Object message) {
        debugObject(tag, message);
    }

    public static void a(String tag, Object... message) {
        error(tag, message);
    }

    public static void e(String tag, Object... message) {
        error(tag, message);
    }

    public static void b(String tag, Throwable throwable) {
        errorStackTrace(tag, throwable);
    }

    public static void logError(String tag, Throwable throwable) {
        errorStackTrace(tag, throwable);
    }

    public static void logThrowable(String tag, Throwable throwable) {
        errorStackTrace(tag, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        errorStackTrace(tag, throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        // The message and the stack trace are two parts that buildMessage appends with no
        // separator, e.g. "load failed" followed directly by "java.io.IOException: ...".
        error(tag, message, Log.getStackTraceString(throwable));
    }

    private static class LogHelper {
        /**
         * Each thread gets its own holder, created lazily on its first get with an initial
         * capacity of 256, so concurrent writes never append into the same builder.
         */
        public ThreadLocal<StringBuilderHolder> threadBuilder = new ThreadLocal<StringBuilderHolder>() {
            @Override
            protected StringBuilderHolder initialValue() {
                return createBuilder();
            }

            protected StringBuilderHolder createBuilder() {
                return new StringBuilderHolder(256);
            }
        };

        public void write(int level, String tag, Object... message) {
            String msg = null;
            // The message is only built when some sink will take it, which skips string work for
            // disabled levels.
            if (isLoganEnabled(level) || isLogcatEnabled(level)) {
                msg = buildMessage(message);
            }
            // Covers both a disabled level, where msg stays null, and parts that join to an empty
            // string.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (isLogcatEnabled(level)) {
                Log.println(level, tag, msg);
            }
            if (isLoganEnabled(level)) {
                // Logan gets one line shaped tag-LEVEL-message; for example, tag "Net" at ERROR
                // with "timeout" gives "Net-ERROR-timeout".
                Logan.w(tag + "-" + levelName(level) + "-" + msg, 3);
            }
        }

        // Logcat output is switched off
        private boolean isLogcatEnabled(int level) {
            return false;
        }

        private boolean isLoganEnabled(int level) {
            // Only these two levels go to Logan; VERBOSE, INFO, WARN and ASSERT are dropped.
            return level == Log.DEBUG || level == Log.ERROR;
        }

        private String levelName(int level) {
            switch (level) {
                case Log.VERBOSE:
                    return "VERBOSE";
                case Log.DEBUG:
                    return "DEBUG";
                case Log.INFO:
                    return "INFO";
                case Log.WARN:
                    return "WARN";
                case Log.ERROR:
                    return "ERROR";
                case Log.ASSERT:
                    return "ASSERT";
                default:
                    // Any level outside Android's six priority constants is labelled LOG.
                    return "LOG";
            }
        }

        private String buildMessage(Object... items) {
            // A single part is converted directly, without touching the thread's builder.
            if (items.length == 1) {
                return String.valueOf(items[0]);
            }
            // Parts are appended with StringBuilder.append(Object), so a null part appears as
            // "null".
            StringBuilder builder = threadBuilder.get().getBuilder();
            for (Object item : items) {
                builder.append(item);
            }
            return builder.toString();
        }
    }

}
