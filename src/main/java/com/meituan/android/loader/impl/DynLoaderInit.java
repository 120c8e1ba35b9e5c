package com.meituan.android.loader.impl;

import android.app.Application;
import android.content.Context;

/**
 * Starts the loader: the app sets the debug flag (a(boolean)) and its parameters
 * (a(Application, DynParamsProvider)), then b() fetches and downloads the dynamic files in the
 * background.
 */
public class DynLoaderInit {
    public static final String TAG = "DynLoader";

    public static Context context;
    public static boolean debug;
    public static DynParamsProvider paramsProvider;

    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    public static void a(Application app, DynParamsProvider provider) {
        context = app;
        paramsProvider = provider;
    }

    /** Runs the loader once, off the main thread; nothing happens before a(app, provider). */
    public static void b() {
        if (context == null || paramsProvider == null) {
            return;
        }
        new Thread(new DynLoaderRunnable(paramsProvider, null, false), "DynLoader").start();
    }
}
