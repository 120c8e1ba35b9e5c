package com.meituan.android.cipstorage;

import android.content.Context;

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

    private CIPStorageContext() {
    }
}
