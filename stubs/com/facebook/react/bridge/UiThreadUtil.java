/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class UiThreadUtil {
    private static Handler mainHandler;

    public static boolean isOnUiThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /** Asserts that the caller runs on the main thread. */
    public static void b() {
        if (!isOnUiThread()) {
            throw new AssertionError("Expected to run on the UI thread");
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        synchronized (UiThreadUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
