/* Stand-in for the app-wide context singleton library (not served): answers the running Application. */
package com.meituan.android.singleton;

import android.app.ActivityThread;
import android.content.Context;

public final class ContextSingleton {
    private ContextSingleton() {
    }

    public static Context getInstance() {
        return ActivityThread.currentApplication();
    }

    public static Context getContext() {
        return getInstance();
    }

    public static Context a() {
        return getInstance();
    }
}
