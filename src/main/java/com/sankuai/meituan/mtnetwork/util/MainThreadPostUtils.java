/*
 * Posts runnables to a main-looper Handler that is made on the first post.
 */
package com.sankuai.meituan.mtnetwork.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main thread.
 */
public final class MainThreadPostUtils {
    private static volatile Handler handler;

    private MainThreadPostUtils() {
    }

    public static void post(Runnable runnable) {
        // The volatile field and the lock make concurrent first posts share one Handler; later
        // posts skip the lock.
        if (handler == null) {
            synchronized (MainThreadPostUtils.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        handler.post(runnable);
    }
}
