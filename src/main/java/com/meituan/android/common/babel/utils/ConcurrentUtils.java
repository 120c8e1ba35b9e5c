/*
 * Holds two process-wide single-thread executors, created when the class loads, so tasks sent to
 * either run one at a time in submission order.
 */
package com.meituan.android.common.babel.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ConcurrentUtils {
    public static Executor executor = Executors.newSingleThreadExecutor();
    public static ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
}
