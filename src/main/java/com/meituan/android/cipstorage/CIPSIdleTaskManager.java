package com.meituan.android.cipstorage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;

/**
 * Runs the storage's periodic tasks when the app is idle: each task that may run and whose
 * interval has passed since its last run (kept in the metrics store) is executed, in order.
 */
public final class CIPSIdleTaskManager {
    private CIPSIdleTaskManager() {
    }

    /** One periodic task. */
    public abstract static class IdleTask {
        public abstract String getName();

        public abstract boolean shouldExecute(ICIPSStrategyController controller);

        /** One day, unless the task says otherwise. */
        public long getIntervalSeconds(ICIPSStrategyController controller) {
            return 24 * 60 * 60L;
        }

        public abstract void execute(ICIPSStrategyController controller);

        /** Stops the task between steps once its thread is interrupted. */
        protected void checkInterrupted() {
            if (Thread.currentThread().isInterrupted()) {
                throw new CancellationException(getName());
            }
        }
    }

    /** The tasks that run. */
    static List<IdleTask> tasks() {
        return Arrays.asList(new CIPSLRUCleanTask(), new CIPSBigFileReportTask(), new CIPSUnusedReportTask());
    }

    public static void start() {
        ICIPSStrategyController controller = CIPSMetricsContext.strategyController;
        CIPStorageCenter store = CIPStorageCenter.instance(CIPSMetricsContext.appContext, "mtplatform_cipsMetrics");
        for (IdleTask task : tasks()) {
            String key = "idle_task_" + task.getName();
            long now = System.currentTimeMillis();
            if (!task.shouldExecute(controller)
                    || now - store.getLong(key, 0L) < task.getIntervalSeconds(controller) * 1000L) {
                continue;
            }
            store.setLong(key, now);
            try {
                task.execute(controller);
            } catch (CancellationException stopped) {
                return;
            }
        }
    }
}
