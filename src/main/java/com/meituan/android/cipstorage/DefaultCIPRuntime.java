package com.meituan.android.cipstorage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The runtime used when the app gives none: background work on one thread, records and reports
 * each on a thread of their own, so that they keep their order.
 */
public class DefaultCIPRuntime implements ICIPRuntime {
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private final ExecutorService record = Executors.newSingleThreadExecutor();
    private final ExecutorService report = Executors.newSingleThreadExecutor();

    @Override
    public void runInBackground(Runnable task) {
        background.execute(task);
    }

    @Override
    public void executeRecord(Runnable task) {
        record.execute(task);
    }

    @Override
    public void executeReport(Runnable task) {
        report.execute(task);
    }
}
