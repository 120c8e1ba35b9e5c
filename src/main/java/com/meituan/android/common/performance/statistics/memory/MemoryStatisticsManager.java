/*
 * Holds a lazily created, process-wide MemoryStatistics and drives its life cycle. start starts
 * the statistics, and startMonitoring begins periodic sampling. stop ends monitoring, stops the
 * statistics and drops the singleton, so the next getInstance builds a fresh manager with a fresh
 * MemoryStatistics. stopIfDisabled calls stop only when the memory switch in Configuration is off.
 */
package com.meituan.android.common.performance.statistics.memory;

import com.meituan.android.common.performance.common.Configuration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MemoryStatisticsManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Helper for singleton.
     */
    private static volatile MemoryStatisticsManager instance = null;

    /**
     * Set true by start and false by stop.
     */
    private boolean started;
    MemoryStatistics statistics;

    public static MemoryStatisticsManager getInstance() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 697)) {
            return (MemoryStatisticsManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 697);
        }
            // The unsynchronized check skips the lock once the instance exists. The second check
            // inside the lock stops two threads that both passed the first check from each
            // building an instance.
            if (instance == null) {
                synchronized (MemoryStatisticsManager.class) {
                    if (instance == null) {
                        instance = new MemoryStatisticsManager();
                    }
                }
            }
            return instance;
    }

    public MemoryStatisticsManager() {
        this.started = false;
        this.statistics = new MemoryStatistics();
    }

    /**
     * start collecting memory info.
     */
    public void start() {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 698)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 698);
        } else {
            statistics.start();
            started = true;
        }
    }

    public void startMonitoring() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 699)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 699);
        } else {
            statistics.startMonitoring();
        }
    }

    public void stop() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 700)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 700);
        } else {
            // Monitoring is stopped before the statistics object itself. Clearing instance affects
            // only later getInstance calls; callers still holding this manager keep a stopped one.
            statistics.stopMonitoring();
            statistics.stop();
            started = false;
            instance = null;
        }
    }

    public void stopIfDisabled() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 701)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 701);
        } else if (!Configuration.getInstance().getSwitchConfig().isMemoryEnabled()) {
            stop();
        }
    }
}
