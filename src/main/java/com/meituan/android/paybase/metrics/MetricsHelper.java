package com.meituan.android.paybase.metrics;

import android.os.SystemClock;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the pay screens' tasks (a launch, the time until a page shows): each task keeps its
 * steps with the milliseconds since its first one, and is reported through AnalyseUtils when it
 * ends. A task that is removed or cancelled is dropped unreported.
 */
public final class MetricsHelper {
    private static final MetricsHelper INSTANCE = new MetricsHelper();
    private final Map<String, Task> tasks = new LinkedHashMap<>();

    private static final class Task {
        final long start = SystemClock.elapsedRealtime();
        final LinkedHashMap<String, Long> steps = new LinkedHashMap<>();
    }

    private MetricsHelper() {
    }

    public static MetricsHelper getInstance() {
        return INSTANCE;
    }

    /** The steps of a running task with their times, or null. */
    public synchronized Map<String, Long> steps(String task) {
        Task t = tasks.get(task);
        return t == null ? null : new LinkedHashMap<>(t.steps);
    }

    private synchronized void step(String task, String step) {
        Task t = tasks.get(task);
        if (t == null) {
            t = new Task();
            tasks.put(task, t);
        }
        t.steps.put(step, SystemClock.elapsedRealtime() - t.start);
    }

    private synchronized void end(String task) {
        Task t = tasks.remove(task);
        if (t != null) {
            AnalyseUtils.logEvent("metrics_" + task, new LinkedHashMap<String, Object>(t.steps));
        }
    }

    public synchronized void removeTask(String task) {
        tasks.remove(task);
    }

    public void cancel(String task) {
        removeTask(task);
    }

    /** Starts the task anew with its first step. */
    public static void startTask(String task, String step) {
        INSTANCE.removeTask(task);
        INSTANCE.step(task, step);
    }

    public static void addStep(String task, String step) {
        INSTANCE.step(task, step);
    }

    public static void recordStep(String task, String step) {
        INSTANCE.step(task, step);
    }

    public static void recordTtiStep(String task, String step) {
        INSTANCE.step(task, step);
    }

    public static void recordLaunchStep(String task, String step) {
        INSTANCE.step(task, step);
    }

    public static void addLaunchStep(String task, String step) {
        INSTANCE.step(task, step);
    }

    public static void finishTask(String task) {
        INSTANCE.end(task);
    }

    public static void endTask(String task) {
        INSTANCE.end(task);
    }

    public static void endLaunchTask(String task) {
        INSTANCE.end(task);
    }

    public static void report(String task) {
        INSTANCE.end(task);
    }
}
