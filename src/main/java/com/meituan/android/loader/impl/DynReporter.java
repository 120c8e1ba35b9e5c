package com.meituan.android.loader.impl;

import android.util.Log;

/**
 * Logs the loader's progress: for a file, 11 downloaded, 12 download failed, 13 verified,
 * 14 verification failed; for a run, 21 all files ready, 22 some missing.
 */
public class DynReporter {
    private static final DynReporter INSTANCE = new DynReporter();

    public static DynReporter getInstance() {
        return INSTANCE;
    }

    public void report(DynFile file, int code) {
        Log.i(DynLoaderInit.TAG, "report " + code + (file == null ? "" : " " + file.md5 + " " + file.url));
    }

    public void reportError(Throwable e, String where) {
        Log.w(DynLoaderInit.TAG, where, e);
    }
}
