package com.sankuai.xm.extendwrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM SDK's worker pools, one thread each, by pool number; a pool's thread is named
 * "xm-pool-" and its number, which isInPool checks.
 */
public class ThreadPoolWrapper {
    private static final ThreadPoolWrapper INSTANCE = new ThreadPoolWrapper();
    private final Map<Integer, ExecutorService> pools = new ConcurrentHashMap<>();

    public static ThreadPoolWrapper getInstance() {
        return INSTANCE;
    }

    private static String threadName(int pool) {
        return "xm-pool-" + pool;
    }

    public void execute(final int pool, Runnable task) {
        pools.computeIfAbsent(pool, p -> Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, threadName(p));
            thread.setDaemon(true);
            return thread;
        })).execute(task);
    }

    public boolean isInPool(String threadName, int pool) {
        return threadName(pool).equals(threadName);
    }
}
