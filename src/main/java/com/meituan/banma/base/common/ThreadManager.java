package com.meituan.banma.base.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the shared worker pool or on the main thread.
 */
public class ThreadManager {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void post(Runnable task) {
        mainHandler.post(task);
    }
}
