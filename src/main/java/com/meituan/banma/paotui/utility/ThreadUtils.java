package com.meituan.banma.paotui.utility;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main-thread handler and the app's worker pools.
 */
public class ThreadUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    public static Handler getHandler() {
        return handler;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static ExecutorService getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task on the main thread after the current message. */
    public static void post(Runnable task) {
        handler.post(task);
    }

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
