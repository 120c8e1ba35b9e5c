/*
 * Two shared instances differ only in their tag prefix; log writes debug entries and error (and e,
 * which forwards to it) writes error entries under prefix.tag, taking the message from join and
 * the stack from throwableOf over the same parts, which XLog also reuses.
 */
package com.meituan.android.common.metricx.utils;

import android.util.Log;

/**
 * The metrics SDK's logger: joins the given parts with spaces and writes them to the Android log
 * under its tag; a Throwable among the parts is logged with its stack.
 */
public final class Logger {
    /**
     * getInstance and getLogger both return DEFAULT; only getMetricsLogger gives METRICS.
     */
    private static final Logger DEFAULT = new Logger("metricx");
    private static final Logger METRICS = new Logger("metrics");

    private final String prefix;

    private Logger(String prefix) {
        this.prefix = prefix;
    }

    public static Logger getInstance() {
        return DEFAULT;
    }

    public static Logger getLogger() {
        return DEFAULT;
    }

    public static Logger getMetricsLogger() {
        return METRICS;
    }

    public void log(String tag, Object... parts) {
        // With prefix metricx and tag net, the entry is written under metricx.net.
        Log.d(prefix + "." + tag, join(parts), throwableOf(parts));
    }

    public void e(String tag, Object... parts) {
        error(tag, parts);
    }

    public void error(String tag, Object... parts) {
        Log.e(prefix + "." + tag, join(parts), throwableOf(parts));
    }

    /**
     * Throwables are skipped so the stack is not repeated in the text: for ("a", ex, 3) the result
     * is "a 3", and a null part appears as "null".
     */
    static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * Only the first Throwable is returned; any later one appears neither in the text nor as the
     * stack.
     */
    static Throwable throwableOf(Object... parts) {
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    return (Throwable) part;
                }
            }
        }
        return null;
    }
}
