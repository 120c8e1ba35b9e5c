/*
 * Process-wide holder of one CpuStatistics. start only initialises it and startMonitoring begins
 * sampling, so start must run first. stopMonitoring stops and releases the statistics and drops
 * the singleton, so the next getInstance builds a fresh manager and a fresh CpuStatistics.
 */
package com.meituan.android.common.performance.statistics.cpu;

import com.meituan.android.common.performance.common.Configuration;

/**
 * CPU 信息统计
 */

public class CpuStatisticsManager {
    private boolean started = false;
    private CpuStatistics cpuStatistics = null;
    private static volatile CpuStatisticsManager instance = null;

    public static CpuStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (CpuStatisticsManager.class) {
                if (instance == null) {
                    instance = new CpuStatisticsManager();
                }
            }
        }
        return instance;
    }

    public CpuStatisticsManager() {
        started = false;
        cpuStatistics = new CpuStatistics();
    }

    public void start() {
        cpuStatistics.init();
        started = true;
    }

    public void startMonitoring() {
        cpuStatistics.startStatistics();
    }

    public void stopMonitoring() {
        cpuStatistics.stopStatistics();
        cpuStatistics.release();
        started = false;
        // Callers still holding the old manager keep a stopped object; only getInstance returns
        // the new one.
        instance = null;
    }

    /**
     * Checks only the switch; the enabled flag is not consulted here.
     */
    public void stopIfDisabled() {
        if (!Configuration.getInstance().getSwitch().isOpen()) {
            stopMonitoring();
        }
    }

}
