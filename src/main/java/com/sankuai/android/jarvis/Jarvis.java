package com.sankuai.android.jarvis;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Makes the app's named threads and executors.
 */
public final class Jarvis {
    private static final ExecutorService SHARED = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "jarvis-shared");
        thread.setDaemon(true);
        return thread;
    });

    private Jarvis() {
    }

    /** The shared executor for short background tasks. */
    public static ExecutorService obtainExecutor() {
        return SHARED;
    }

    /** One worker thread, named as given, that runs tasks in submission order. */
    public static ExecutorService newSingleThreadExecutor(final String threadName) {
        return Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, threadName);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** One worker thread, named as given, for delayed and periodic tasks. */
    public static java.util.concurrent.ScheduledExecutorService newSingleThreadScheduledExecutor(final String threadName) {
        return Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, threadName);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Worker threads, named as given, made as tasks need them and kept while busy. */
    public static ExecutorService newCachedThreadPool(final String threadName) {
        return Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, threadName);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** A new, not yet started thread of this name. */
    public static Thread newThread(String threadName, Runnable runnable) {
        return new Thread(runnable, threadName);
    }
}
