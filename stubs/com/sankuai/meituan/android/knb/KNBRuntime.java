/*
 * Stand-in for the web container library's runtime (not served by any registry): holds the app's
 * context and runs the container's background work on one worker thread.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class KNBRuntime {
    private static final KNBRuntime INSTANCE = new KNBRuntime();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile Context context;

    private KNBRuntime() {
    }

    public static KNBRuntime a() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The same as getContext(). */
    public Context b() {
        return context;
    }

    /** Runs a task on the worker thread. */
    public void b(Runnable task) {
        worker.execute(task);
    }
}
