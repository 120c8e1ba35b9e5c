/*
 * Samples this process's CPU usage while monitoring runs and stores each sample as a CpuEntity in
 * the inherited cache, named "cpu". startStatistics and stopStatistics register this object with
 * the shared MonitorThreadM and start or stop it. execute holds the sampling logic. It returns
 * false and clears running once collection is disabled, the switch is closed, two minutes have
 * passed since the configured start time, or an error occurs. Samples are denser early on: every
 * third second up to 31 s, then every tenth second.
 */
package com.meituan.android.common.performance.statistics.cpu;

import com.meituan.android.common.performance.common.Configuration;
import com.meituan.android.common.performance.statistics.AbstractSystemStatusStatistics;
import com.meituan.android.common.performance.thread.MonitorThreadM;
import com.meituan.android.common.performance.utils.AppUtil;
import com.meituan.android.common.performance.utils.LogUtil;

/**
 * cpu 使用统计
 */

public class CpuStatistics extends AbstractSystemStatusStatistics implements MonitorThreadM.MonitorListener {
    /**
     * Cleared by execute as well as by stopStatistics; isRunning and isAlive both report this
     * flag.
     */
    private volatile boolean running = false;
    private CpuInfo cpuInfo = new CpuInfo();

    @Override
    public void init() {
        super.init();
        cache.setCacheName("cpu");
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean startStatistics() {
        running = true;
        if (!isRunning()) {
            running = false;
            return false;
        }

        MonitorThreadM monitorThread = MonitorThreadM.getInstance();
        monitorThread.setListener(this);
        monitorThread.startMonitor();
        return true;
    }

    @Override
    public boolean stopStatistics() {
        running = false;

        MonitorThreadM monitorThread = MonitorThreadM.getInstance();
        monitorThread.setListener(this);
        monitorThread.stopMonitor();
        return true;
    }

    private void recordCpuUsage(long offset, double usage) {
        CpuEntity entity = new CpuEntity();
        entity.setOffset(offset);
        entity.setCpuUsage(usage);
        cache.add(entity);
    }

    @Override
    public boolean execute() {
        if (!running) {
            return false;
        }

        // When canCollect is false, this call is skipped but running stays set, so a later call
        // can still sample; a disabled configuration or a closed switch clears running instead.
        if (!Configuration.getInstance().canCollect()) {
            return false;
        }

        if (!Configuration.getInstance().isEnabled() || !Configuration.getInstance().getSwitch().isOpen()) {
            running = false;
            return false;
        }

        try {
            final long st = Configuration.getInstance().getStartTime();
            long duration = System.currentTimeMillis() - st;
            boolean isValid = true;
            // Past two minutes since the start time, sampling stops, and running stays false until
            // startStatistics is called again.
            if (duration > 2 * 60 * 1000) {
                running = false;
                isValid = false;
            } else {
                // Usage is measured before the offset check, so every call pays the 360 ms
                // measurement even when no sample is recorded.
                double usage = getCpuUsage();
                // Offsets are whole seconds in ms. For example, duration 800 records offset 0;
                // 6400 gives 6 s, and 6 % 3 == 0, so offset 6000; 7200 gives 7 and is skipped;
                // 40500 gives 40, so offset 40000. Two calls in the same qualifying second each
                // record a sample.
                if (duration <= 1000) {
                    recordCpuUsage(0, usage);
                } else if (duration <= 31 * 1000) {
                    if ((duration / 1000) % 3 == 0) {
                        recordCpuUsage((duration / 1000) * 1000, usage);
                    }
                } else {
                    if ((duration / 1000) % 10 == 0) {
                        recordCpuUsage((duration / 1000) * 1000, usage);
                    }
                }
            }
            return isValid;
        } catch (Throwable e) {
            running = false;
            LogUtil.logError("CpuStatistics", "CpuStatistics - execute : " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isAlive() {
        return running;
    }

    /**
     * Rounded by AppUtil.round; blocks for about 360 ms.
     */
    public double getCpuUsage() {
        return AppUtil.round(cpuInfo.getCpuUsagePercent());
    }
}
