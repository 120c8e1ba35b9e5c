package com.meituan.android.cipstorage;

import android.content.Context;

import java.util.Map;

/**
 * Process-wide settings of the storage: the app context and the helpers that the app hands in
 * through CIPSEnvironment. Fields are read when an environment is built.
 */
public final class CIPStorageContext {
    public static volatile Context context;
    public static volatile boolean enabled = true;
    public static volatile ICIPRuntime runtime;
    public static volatile ICIPIndicator indicator;
    public static volatile ICIPErrorReporter errorReporter;
    /** Takes the storage's own reports; none are sent while it is unset. */
    public static volatile ICIPReporter reporter;

    private CIPStorageContext() {
    }

    static void report(String type, Map<String, Object> optional) {
        ICIPReporter current = reporter;
        if (current != null) {
            current.report(type, optional);
        }
    }
}
