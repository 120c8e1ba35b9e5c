/*
 * Lazily creates one shared thread pool for sending reports. Double-checked locking on the
 * volatile field means concurrent first calls build it only once.
 */
package com.meituan.mtshadow.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads that send shadow reports: created on demand, named, and let go after a minute idle.
 */
final class ReportExecutors {
    private static volatile ExecutorService executor;

    private ReportExecutors() {
    }

    static ExecutorService get() {
        if (executor == null) {
            synchronized (ReportExecutors.class) {
                if (executor == null) {
                    // With no core threads and a SynchronousQueue, a task that finds no idle
                    // thread starts a new one, without limit. Threads idle for 60 seconds exit,
                    // and as daemons they do not keep the process alive.
                    executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(), runnable -> {
                                Thread thread = new Thread(runnable, "mtshadow-report");
                                thread.setDaemon(true);
                                return thread;
                            });
                }
            }
        }
        return executor;
    }
}
