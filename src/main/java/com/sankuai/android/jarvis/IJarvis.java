/*
 * Declares one place to obtain threads and executors. It covers named threads, executor services,
 * scheduled executors and fully configured pool executors, plus main and background executors that
 * are fetched without arguments.
 */
package com.sankuai.android.jarvis;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

interface IJarvis {
    Thread newThread(String threadName, Runnable runnable);

    Executor getMainExecutor();

    ExecutorService newExecutorService(String threadName, ThreadFactory threadFactory);

    ScheduledExecutorService newScheduledExecutor(String threadName, int threadCoreSize, ThreadFactory threadFactory);

    /**
     * Takes the same parameters as the ThreadPoolExecutor constructor, preceded by a thread name.
     */
    ThreadPoolExecutor newThreadPoolExecutor(String threadName, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler);

    Executor getBackgroundExecutor();

    ScheduledExecutorService newSingleScheduledExecutor(String threadName, ThreadFactory threadFactory);
}
