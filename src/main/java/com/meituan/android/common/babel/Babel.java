package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.android.common.kitefly.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry of the log reporting: a(context, config) takes the app's values; log/a keep a record for
 * the next upload, report/b for an upload as soon as possible, logRT(tag, message[, tags]) builds
 * a record first. Records wait in order until takePending() hands them to the uploader; at most
 * MAX_PENDING wait, the oldest going first.
 */
public final class Babel {
    public static final int MAX_PENDING = 500;

    private static final List<Log> PENDING = new ArrayList<>();
    private static volatile Context context;
    private static volatile BabelConfig config;

    private Babel() {
    }

    public static void a(Context appContext, BabelConfig babelConfig) {
        context = appContext == null ? null : appContext.getApplicationContext();
        config = babelConfig;
    }

    public static BabelConfig getConfig() {
        return config;
    }

    public static Context getContext() {
        return context;
    }

    public static void log(Log log) {
        add(log, false);
    }

    public static void a(Log log) {
        log(log);
    }

    /** Like log, with the record marked to be uploaded at once. */
    public static void report(Log log) {
        add(log, true);
    }

    public static void b(Log log) {
        report(log);
    }

    public static void logRT(String tag, String message) {
        logRT(tag, message, null);
    }

    public static void logRT(String tag, String message, Map<String, Object> tags) {
        report(new Log.Builder(message).tag(tag).optional(tags).build());
    }

    /** The records waiting for upload, oldest first; they are no longer kept here. */
    public static List<Log> takePending() {
        synchronized (PENDING) {
            List<Log> taken = new ArrayList<>(PENDING);
            PENDING.clear();
            return taken;
        }
    }

    private static void add(Log log, boolean immediate) {
        if (log == null) {
            return;
        }
        if (immediate) {
            if (log.tags == null) {
                log.tags = new HashMap<>();
            }
            log.tags.put("realtime", true);
        }
        synchronized (PENDING) {
            if (PENDING.size() >= MAX_PENDING) {
                PENDING.remove(0);
            }
            PENDING.add(log);
        }
    }
}
