/*
 * Supplies a lazily created singleton scheduler that names pool threads, builds scheduled thread
 * pools through ThreadProxy, and runs delayed work on the Android main thread through one Handler.
 * The overridden hooks come from BaseSchedulerImpl. This class only decides how threads are named,
 * which executor type is built and where delayed callbacks run. Every method first lets PatchProxy
 * take the call when a patch is present in changeQuickRedirect, and otherwise runs its own body.
 */
package com.sankuai.xm.threadpool.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.threadpool.BaseSchedulerImpl;
import com.sankuai.xm.threadpool.ThreadProxy;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolScheduler extends BaseSchedulerImpl {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * scheduler to other threads.
     */
    public static volatile ThreadPoolScheduler instance;

    /**
     * Bound to the main Looper in the constructor, so every runnable posted through postDelayed
     * runs on the UI thread.
     */
    public Handler mainHandler;

    public ThreadPoolScheduler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports this call, the patched path runs and the Handler creation below
        // is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12293519)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12293519);
        } else {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static ThreadPoolScheduler getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4697343)) {
            return (ThreadPoolScheduler) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4697343);
        } else if (instance == null) {
            synchronized (ThreadPoolScheduler.class) {
                if (instance == null) {
                    instance = new ThreadPoolScheduler();
                }
            }
            return instance;
        } else {
            return instance;
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseSchedulerImpl
    public String getThreadName(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9474416)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9474416);
        }
        // The raw name from getPoolName(i) goes through ThreadProxy.formatThreadName, so pool
        // threads get the same name format as the io pool below.
        return ThreadProxy.formatThreadName(getPoolName(i));
    }

    @Override // com.sankuai.xm.threadpool.BaseSchedulerImpl
    public ScheduledThreadPoolExecutor newScheduledExecutor(String str, int i, ThreadFactory threadFactory) {
        Object[] objArr = {str, new Integer(i), threadFactory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7838527)) {
            return (ScheduledThreadPoolExecutor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7838527);
        }
        // The cast requires ThreadProxy to hand back a ScheduledThreadPoolExecutor; any other
        // ScheduledExecutorService would throw ClassCastException here.
        return (ScheduledThreadPoolExecutor) ThreadProxy.newScheduledThreadPool(str, i, threadFactory);
    }

    @Override // com.sankuai.xm.threadpool.BaseSchedulerImpl
    public void postDelayed(Runnable runnable, long j) {
        Object[] objArr = {runnable, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13038546)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13038546);
        } else {
            // j is the delay in milliseconds, as Handler.postDelayed defines it; the runnable is
            // queued on the main thread, not on a pool thread.
            this.mainHandler.postDelayed(runnable, j);
        }
    }

    @Override // com.sankuai.xm.threadpool.BaseSchedulerImpl
    public ScheduledExecutorService getIoExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Asks ThreadProxy for a scheduled pool of 4 core threads named from "io", passing no
        // ThreadFactory.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9443677) ? (ScheduledExecutorService) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9443677) : ThreadProxy.newScheduledThreadPool(ThreadProxy.formatThreadName("io"), 4, (ThreadFactory) null);
    }
}
