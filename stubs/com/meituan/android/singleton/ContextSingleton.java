/* Stand-in for the app-wide context singleton library (not served): answers the context it was given, else the running Application. */
package com.meituan.android.singleton;

import android.app.ActivityThread;
import android.content.Context;

/**
 * a(context) keeps the app's context; a(), getInstance() and getContext() answer it.
 */
public final class ContextSingleton {
    private static volatile Context context;

    private ContextSingleton() {
    }

    public static void a(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getInstance() {
        Context ctx = context;
        return ctx != null ? ctx : ActivityThread.currentApplication();
    }

    public static Context a() {
        return getInstance();
    }

    public static Context getContext() {
        return getInstance();
    }

}
