package com.meituan.android.loader.impl;

import android.util.Log;

/**
 * Logs a failure of the loader.
 */
public class ThrowableReporter {
    public static void report(Throwable e) {
        Log.w(DynLoaderInit.TAG, "dynloader failure", e);
    }
}
