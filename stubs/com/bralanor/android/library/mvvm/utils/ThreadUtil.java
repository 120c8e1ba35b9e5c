// Stand-in for the mvvm library's thread helper (not served by any registry): main-thread test
// and posting to the main looper.
package com.bralanor.android.library.mvvm.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
