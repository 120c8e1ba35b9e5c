package com.meituan.android.cipstorage;

/**
 * Runs the storage's longer tasks off the calling thread: general background work, the recording
 * of usage and its reporting.
 */
public interface ICIPRuntime {
    void runInBackground(Runnable task);

    void executeRecord(Runnable task);

    void executeReport(Runnable task);
}
