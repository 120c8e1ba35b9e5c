/*
 * Static holder for the Application passed to init; getApplication returns null until then, and
 * JarvisConfigLoader checks for that.
 */
package com.meituan.banma.jarvis.utils;

import android.app.Application;

/**
 * Keeps the application that Jarvis runs in.
 */
public final class AppUtils {
    private static Application application;

    private AppUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
