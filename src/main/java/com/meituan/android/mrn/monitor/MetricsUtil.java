/*
 * Static metric entry points that take keys, values, durations, counts, flags, ratios or an
 * MRNInstance. MRNJSCallExceptionHandler calls reportError with a bundle's name and version.
 */
package com.meituan.android.mrn.monitor;

import com.meituan.android.mrn.engine.MRNInstance;

// Metric reporting hooks; every method is a no-op in this build.
public class MetricsUtil {
    public static void reportDuration(final long v) {}

    public static void reportEvent(final String key, final String val) {}

    /**
     * Accepts a null instance without effect, as do the other methods that take an MRNInstance.
     */
    public static void reportInstance(final MRNInstance instance) {}

    public static void reportEventDuration(final String key, final String val, final long v) {}

    public static void reportInstanceDuration(final String key, final String val, final MRNInstance instance, final long v) {}

    public static void reportInstanceStatus(final String key, final String val, final MRNInstance instance, final boolean z, final int v) {}

    public static void reportRatio(final String key, final String val1, final String val2, final float value) {}

    public static void reportEventFlag(final String key, final String val, final boolean flag) {}

    public static void reportFlag(final String key, final boolean flag) {}

    /**
     * MRNJSCallExceptionHandler passes the bundle name as key and the bundle version as val. With
     * this empty body, that call stores or sends nothing.
     */
    public static void reportError(final String key, final String val) {}

    public static void reportWarning(final String key, final String val) {}

    public static void reportWarningFlag(final String key, final String val, final boolean flag) {}

    public static void reportWarningDuration(final String key, final String val, final long v) {}

    public static void reportErrorDuration(final String key, final String val, final long v) {}

    public static void reportErrorRatio(final String key, final String val1, final String val2, final float value) {}

    public static void reportErrorFlag(final String key, final String val, final boolean flag) {}

    public static void reportInstanceError(final MRNInstance instance) {}

    public static void reportErrorCount(final String key, final long value) {}

    /**
     * The counting methods take a long value, and the ratio methods take a float. None of them
     * checks its inputs.
     */
    public static void reportCount(final String key, final long value) {}
}
