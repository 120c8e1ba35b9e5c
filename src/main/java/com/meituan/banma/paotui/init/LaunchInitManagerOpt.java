/*
 * Runs application start-up initialization tasks in four groups, each taken from the provider in
 * init and filtered to enabled tasks meant for the current process. startInitTasks runs the base
 * group at once, then the agreement group only once AgreementManager.affirmed is set, and the
 * permission group only when the provider also reports the permission granted. Groups that were
 * held back stay stored until runAgreementTasks or runPermissionTasks is called again. The delayed
 * group is queued once, as main-thread idle handlers in the main process or on ThreadManager
 * elsewhere. Every task goes through runTaskTimed, which times it and logs failures.
 */
package com.meituan.banma.paotui.init;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.util.Pair;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.banma.base.common.utils.ProcessUtil;
import com.meituan.banma.paotui.agreement.AgreementManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.metrics.speedmeter.MetricsSpeedMeterTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Application启动期的初始化管理器
 * 线程管理：主线程、异步线程、后台线程、空闲线程
 * 负责管理组件和业务模块的初始化任务执行的顺序和线程
 * <p>
 * 1、base:基础初始化任务
 * 2、agreement:同意隐私协议后的初始化任务
 * 3、permission:同意权限后的初始任务
 * 4、idle:延时任务
 */
public class LaunchInitManagerOpt {

    /**
     * One-shot guard: once init has run, later init calls return without reading the provider
     * again.
     */
    private boolean initStarted;
    private boolean debugEnabled;
    /**
     * One-shot guard for scheduleIdleTasks, set before the queue is checked, so an empty first
     * pass still blocks later scheduling.
     */
    private boolean idleScheduled;
    private boolean mainProcess;

    private Application application;
    private MetricsSpeedMeterTask speedMeterTask;

    private List<AbsInitTask> baseTasks = Collections.emptyList();//基础初始化任务
    private List<AbsInitTask> agreementTasks = Collections.emptyList();//同意隐私协议后的初始化任务
    private List<AbsInitTask> permissionTasks = Collections.emptyList();//同意权限后的初始任务
    /**
     * FIFO queue drained by scheduleIdleTasks and checked by runTaskAndHasMore.
     */
    private LinkedList<AbsInitTask> idleTasks = new LinkedList<>();

    private ILaunchInitProvider provider;

    public static LaunchInitManagerOpt getInstance() {
        return LaunchInitHolder.INSTANCE;
    }

    private LaunchInitManagerOpt() {
    }

    @UiThread
    public void init(Application application, ILaunchInitProvider launchInitProvider) {
        // The provider is checked before the initStarted guard, so a null provider throws even on
        // a repeated call.
        if (launchInitProvider == null) {
            throw new IllegalArgumentException("launchInitProvider is null!");
        }
        if (initStarted) {
            return;
        }
        //标记初始化开始
        initStarted = true;
        //缓存Application对象
        this.application = application;
        this.debugEnabled = false;
        //提供者
        this.provider = launchInitProvider;
        //解析任务
        baseTasks = filterValidTasks(application, launchInitProvider.getAllTasks());
        // The provider lists go to fields whose names differ from the getters: all tasks become
        // the base group, main tasks the agreement group, and daemon tasks the permission group.
        agreementTasks = filterValidTasks(application, launchInitProvider.getMainTasks());
        permissionTasks = filterValidTasks(application, launchInitProvider.getDaemonTasks());
        idleTasks = filterValidTasksToQueue(application, launchInitProvider.getDelayedTasks());
        mainProcess = ProcessUtil.isMainProcess(application);


        if (mainProcess) {
            // The speed meter is only created in the main process, so every later use checks
            // mainProcess or null.
            speedMeterTask = MetricsSpeedMeterTask.a("process_init");
        }
    }

    /**
     * Call after init; before it the task lists are empty and provider is null.
     */
    @UiThread
    public void startInitTasks() {
        runBaseTasks();
        runAgreementTasksIfReady();
        runPermissionTasksIfReady();
        scheduleIdleTasks();
        if (mainProcess && speedMeterTask != null) {
            speedMeterTask.c();
        }
    }

    private void scheduleIdleTasks() {
        if (idleScheduled) {
            return;
        }
        idleScheduled = true;

        if (idleTasks == null || idleTasks.isEmpty()) {
            return;
        }
        LogUtils.debugObject("LaunchInitManagerOpt", "scheduleIdleTask!");

        do {
            // Each task is removed from the queue before it is scheduled, so the loop ends once
            // every entry has been handed off or run.
            final AbsInitTask task = idleTasks.poll();

            if (task != null) {
                // 循环任务执行
                if (task.isDelayed()) {//异步
                    if (mainProcess) {
                        // Every delayed task gets its own IdleHandler, which runs when the main
                        // looper has no pending messages.
                        Looper.myQueue().addIdleHandler(() -> runTaskAndHasMore(task));
                    } else {
                        ThreadManager.execute(() -> runTaskInBackground(task));
                    }
                } else {//同步
                    // Tasks that are not marked delayed run right away on the calling thread
                    // inside the loop.
                    runTaskTimed(task);
                }
            }
        } while (!idleTasks.isEmpty());
    }

    /**
     * Its boolean is the IdleHandler's return value; Android keeps the handler registered while it
     * is true, here while idleTasks still holds entries.
     */
    private boolean runTaskAndHasMore(AbsInitTask task) {
        runTaskTimed(task);
        return !idleTasks.isEmpty();
    }

    private void runTaskInBackground(AbsInitTask task) {
        runTaskTimed(task);
    }

    /**
     * Public re-entry point, for example after the agreement is accepted; it does nothing if the
     * group already ran or was empty.
     */
    public void runAgreementTasks() {
        this.runAgreementTasksIfReady();
    }

    public void runPermissionTasks() {
        this.runPermissionTasksIfReady();
    }

    private void runBaseTasks() {
        final List<AbsInitTask> tasks = baseTasks;

        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        LogUtils.debugObject("LaunchInitManagerOpt", "InitTaskBase begin!");
        runTasks(tasks);

        // The group is cleared after running, so a later call finds it empty and never runs it
        // twice.
        baseTasks = Collections.emptyList();
        LogUtils.debugObject("LaunchInitManagerOpt", "InitTaskBase done!");
    }

    private void runAgreementTasksIfReady() {
        final List<AbsInitTask> tasks = agreementTasks;

        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        // While the agreement is not affirmed the group is kept, so a later runAgreementTasks call
        // can still run it.
        if (!AgreementManager.affirmed) {
            stopSpeedMeter();
            return;
        }
        LogUtils.debugObject("LaunchInitManagerOpt", "InitTaskAfterAgreementAffirmed begin!");
        runTasks(tasks);

        agreementTasks = Collections.emptyList();
        LogUtils.debugObject("LaunchInitManagerOpt", "InitTaskAfterAgreementAffirmed done!");
    }

    private void runPermissionTasksIfReady() {
        final List<AbsInitTask> tasks = permissionTasks;

        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        if (!AgreementManager.affirmed) {
            stopSpeedMeter();
            return;
        }
        // 如果未同意权限
        if (!provider.isPermissionGranted(application)) {

            stopSpeedMeter();
            return;
        }
        LogUtils.debugObject("LaunchInitManagerOpt", "InitTaskAfterPermissionGranted begin!");
        runTasks(tasks);

        permissionTasks = Collections.emptyList();
        LogUtils.debugObject("LaunchInitManagerOpt", "InitTaskAfterPermissionGranted done!");
    }

    private void runTasks(List<AbsInitTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        // The total covers the synchronous tasks plus the time to submit the asynchronous ones,
        // not their execution.
        long totalBeginTime = elapsedTime();
        List<Pair<String, Long>> costTimes = new ArrayList<>();

        for (final AbsInitTask task : tasks) {
            //异步还是同步
            if (task.isDelayed()) {
                // Delayed tasks go to ThreadManager and are left out of costTimes, so the
                // slow-task report lists only tasks run on this thread.
                ThreadManager.execute(() -> runTaskAsync(task));
            } else {
                long realCost = runTaskTimed(task);
                costTimes.add(new Pair<>(task.getTaskName(), realCost));
            }
        }
        long totalCost = elapsedTime() - totalBeginTime;
        reportSlowTasks(costTimes, totalCost);
    }

    private void runTaskAsync(AbsInitTask task) {
        runTaskTimed(task);
    }

    private long runTaskTimed(AbsInitTask task) {
        // Stays 0 if init throws, so a failed task reports 0 ms.
        long realCost = 0L;
        try {
            long beginTime = elapsedTime();
            task.init(application);
            if (mainProcess && speedMeterTask != null) {
                // Reached only if init returned normally.
                speedMeterTask.e(task.getTaskName());
            }
            realCost = elapsedTime() - beginTime;
            if (debugEnabled) {
                LogUtils.debugObject("LaunchInitManagerOpt", "[" + realCost + "ms] " + task.getTaskName() + "初始化完成，线程=" + Thread.currentThread().getName() + "，进程=" + ProcessUtil.getProcessName());
            }
        } catch (Exception e) {
            LogUtils.errorMessage("LaunchInitManagerOpt", task.getTaskName() + "初始化失败! ");
            LogUtils.errorStackTrace("LaunchInitManagerOpt", e);
        }

        return realCost;
    }

    private void reportSlowTasks(List<Pair<String, Long>> costList, long totalCost) {
        // Logs only when debugEnabled is set, which init sets to false.
        if (debugEnabled && mainProcess && costList != null) {
            Collections.sort(costList, (cost1, cost2) -> compareCost(cost1, cost2));
            // Caps the report at five entries: with three recorded tasks size is 3, with eight it
            // is 5.
            int size = Math.min(costList.size(), 5);
            StringBuilder sb = new StringBuilder();
            sb.append("App进程主线程初始化耗时").append(totalCost).append("ms");
            sb.append(", Top").append(size).append("如下：");
            for (int i = 0; i < size; i++) {
                Pair<String, Long> cost = costList.get(i);
                sb.append("\n");
                sb.append("[").append(i).append("]");
                sb.append("耗时=").append(cost.second);
                // Each share is this task's cost against the group total, for example 40 of 200
                // ms.
                sb.append(", 占比=").append(LaunchUtils.formatPercent(cost.second, totalCost));
                sb.append(", 模块=").append(cost.first);
            }
            LogUtils.debugObject("LaunchInitManagerOpt", sb.toString());
        }
    }

    private static int compareCost(Pair<String, Long> cost1, Pair<String, Long> cost2) {
        // Arguments are swapped so the order is descending: costs 30 and 120 sort as 120, then 30.
        return cost2.second.compareTo(cost1.second);
    }

    private static long elapsedTime() {
        // Uses elapsedRealtime, which is monotonic and includes deep sleep, so wall-clock changes
        // do not skew the timings.
        return SystemClock.elapsedRealtime();
    }

    @NonNull
    private static List<AbsInitTask> filterValidTasks(Context context, List<AbsInitTask> tasks) {
        List<AbsInitTask> result = new ArrayList<>();

        if (tasks == null || tasks.isEmpty()) {
            return result;
        }
        for (AbsInitTask task : tasks) {
            //需要初始化的启动在的进程，不需要的过滤掉
            if (task == null || !task.isEnabled() || !LaunchUtils.shouldRunInProcess(context, task)) {
                continue;
            }
            result.add(task);
        }
        return result;
    }

    @NonNull
    private LinkedList<AbsInitTask> filterValidTasksToQueue(Application application, List<AbsInitTask> delayedTasks) {
        LinkedList<AbsInitTask> result = new LinkedList<>();

        if (delayedTasks == null || delayedTasks.isEmpty()) {
            return result;
        }
        for (AbsInitTask task : delayedTasks) {
            if (task != null && task.isEnabled() && LaunchUtils.shouldRunInProcess(application, task)) {
                result.offer(task);
            }
        }
        return result;
    }

    private void stopSpeedMeter() {
        if (speedMeterTask != null) {
            speedMeterTask.b();
        }
    }

    private static final class LaunchInitHolder {
        /**
         * Class initialization creates the single instance the first time getInstance reads it.
         */
        private static final LaunchInitManagerOpt INSTANCE = new LaunchInitManagerOpt();
    }
}
