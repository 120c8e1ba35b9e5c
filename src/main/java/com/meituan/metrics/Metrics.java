package com.meituan.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Launch speed points and exception reports. a(name) records the time of a launch step, g() closes
 * the launch measurement and logs the steps.
 */
public class Metrics {
    public static final String TAG = "Metrics";
    /** Turns on the metrics SDK's own log lines. */
    public static boolean debug;
    public static final Metrics instance = new Metrics();

    public final Map<String, Long> launchSteps = new LinkedHashMap<>();
    public boolean launchReported;

    /** The scroll tracking below, under the names some pages call it by. */
    public void startScrollMonitor(String page) {
        startScrollTracking(page);
    }

    public void stopScrollMonitor(String page) {
        stopScrollTracking(page);
    }

    public static Metrics getInstance() {
        return instance;
    }

    public static Metrics a() {
        return instance;
    }

    public volatile com.meituan.metrics.config.MetricsConfig config;

    /** Starts the SDK for the app with its configuration. */
    public Metrics a(android.content.Context context, com.meituan.metrics.config.MetricsConfig metricsConfig) {
        this.config = metricsConfig;
        return this;
    }

    public synchronized Metrics a(String step) {
        if (!launchReported) {
            launchSteps.put(step, SystemClock.elapsedRealtime());
        }
        return this;
    }

    public synchronized void g() {
        if (launchReported) {
            return;
        }
        launchReported = true;
        Log.i(TAG, "launch steps: " + launchSteps);
    }

    /** Reports the launch steps recorded so far; the same end of the measurement as g(). */
    public void f() {
        g();
    }

    public static void a(Throwable throwable, int level, String tag, boolean upload) {
        Log.e(TAG, tag + " (" + level + ")", throwable);
    }

    private final Map<String, Long> scrollStarts = new java.util.HashMap<>();

    /** A page's list starts scrolling (by touch). */
    public synchronized void startScrollTracking(String page) {
        scrollStarts.put(page, SystemClock.elapsedRealtime());
    }

    /** The page's list came to rest: logs how long it scrolled (ms). */
    public synchronized void stopScrollTracking(String page) {
        Long start = scrollStarts.remove(page);
        if (start != null) {
            Log.i(TAG, "scroll " + page + ": " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    /** A named custom metric; report logs it with the time it was reported. */
    public CustomMetric customMetric(String name) {
        return new CustomMetric(name);
    }

    public static class CustomMetric {
        public final String name;

        CustomMetric(String name) {
            this.name = name;
        }

        public void report() {
            Log.i(TAG, "custom metric " + name + " at " + SystemClock.elapsedRealtime());
        }
    }
}
