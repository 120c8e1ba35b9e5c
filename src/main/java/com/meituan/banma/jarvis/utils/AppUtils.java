package com.meituan.banma.jarvis.utils;

import android.app.Application;

/**
 * The application that the Jarvis client runs in.
 */
public final class AppUtils {
    private static volatile Application application;

    private AppUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
