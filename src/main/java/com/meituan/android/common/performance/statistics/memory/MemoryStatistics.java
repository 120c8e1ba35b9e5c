/*
 * Samples heap usage during roughly the first two minutes after the configured start time and
 * queues each sample for reporting. startMonitoring sets the flag, registers this object as a
 * listener on the shared MonitorThreadM and starts that thread. collect checks the flag and the
 * configuration switches, maps the elapsed time onto a fixed sampling schedule, and passes each
 * kept sample to record, which wraps it in a MemoryEntity for the inherited reporter. The volatile
 * monitoring flag is shared by start/stop calls and collect, and collect clears it when the window
 * ends or reporting is switched off.
 */
package com.meituan.android.common.performance.statistics.memory;

import com.meituan.android.common.performance.common.Configuration;
import com.meituan.android.common.performance.statistics.AbstractSystemStatusStatistics;
import com.meituan.android.common.performance.thread.MonitorThreadM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MemoryStatistics extends AbstractSystemStatusStatistics implements MonitorThreadM.MonitorListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private MemoryInfo memoryInfo;
    /**
     * Volatile so that a value written by startMonitoring, stopMonitoring or collect is seen by
     * whichever thread reads it next; while false, collect samples nothing.
     */
    private volatile boolean monitoring;

    @Override
    public void start() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 706)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false, 706);
        } else {
            super.start();
            reporter.register("memory");
        }
    }

    public MemoryStatistics() {
        memoryInfo = new MemoryInfo();
        monitoring = false;
    }

    @Override
    public boolean isMonitoring() {
        return monitoring;
    }

    @Override
    public boolean startMonitoring() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 707)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 707);
        } else {
            // Set before the listener is added, so a collect call arriving right after
            // registration passes the monitoring check.
            monitoring = true;
            MonitorThreadM monitorThread = MonitorThreadM.getInstance();
            monitorThread.addListener(this);
            // getInstance returns the same thread object here and in stopMonitoring, so both act
            // on one shared monitor thread.
            monitorThread.start();
            return true;
        }
    }

    @Override
    public boolean stopMonitoring() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 708)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 708);
        } else {
            monitoring = false;
            MonitorThreadM monitorThread = MonitorThreadM.getInstance();
            monitorThread.removeListener(this);
            monitorThread.stop();
            return true;
        }
    }

    /**
     * 记录一条内存数据
     *
     * 启动后0-1秒，偏移记为0
     * 启动后1-31秒，每3秒采集一条
     * 启动后2分钟内，每10秒采集一条
     */
    private void record(long offset, long memory) {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{offset, memory}, this, changeQuickRedirect, false, 709)) {
            PatchProxy.accessDispatchVoid(new Object[]{offset, memory}, this, changeQuickRedirect, false, 709);
        } else {
            // One entity per kept sample; the offset has already been rounded by collect, so
            // entities carry 0 or whole-second values.
            MemoryEntity entity = new MemoryEntity();
            entity.setOffset(offset);
            entity.setMemory(memory);
            reporter.add(entity);
        }
    }

    /**
     * 内存数据采集
     *
     * @return true表示仍在采集期内
     */
    @Override
    public boolean collect() {

        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 710)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 710);
        } else {
            // If monitoring is off or the global monitor switch is disabled, this returns false
            // without changing the flag; only the report and memory switches clear it below.
            if (monitoring && Configuration.getInstance().isMonitorEnabled()) {
                if (Configuration.getInstance().isReportEnabled() && Configuration.getInstance().getSwitchConfig().isMemoryEnabled()) {
                    long startTime = Configuration.getInstance().getStartTime();
                    long currentTime = System.currentTimeMillis();
                    long offset = currentTime - startTime;
                    // Memory is read before the window check, so a call past the window still
                    // reads the heap but records nothing.
                    long memory = getMemoryUsage();
                    // Beyond 121 s the window is closed, e.g. offset 121001: monitoring is cleared
                    // and false tells the caller that collection is over.
                    if (offset > 121000L) {
                        monitoring = false;
                        return false;
                    }
                    // Within the first second, any offset up to 1000 ms, e.g. 640, is recorded
                    // with offset 0.
                    if (offset <= 1000L) {
                        record(0, memory);
                        return true;
                    }
                    if (offset <= 31000L) {
                        // Between 1 and 31 s, only whole seconds divisible by 3 are recorded. For
                        // example, 6400 gives second 6 and is recorded as 6000, while 7200 gives
                        // second 7 and is skipped but still returns true.
                        if ((offset / 1000L) % 3L == 0) {
                            offset = ((offset / 1000L) * 1000L);
                            record(offset, memory);
                        }
                        return true;
                    }
                    // From 31 s onward, every tenth second is recorded. For example, 50800 is
                    // recorded as 50000 and 45300 is skipped, so the last possible sample is
                    // 120000.
                    if ((offset / 1000L) % 10L == 0) {
                        offset = ((offset / 1000L) * 1000L);
                        record(offset, memory);
                    }
                    return true;
                } else {
                    // With reporting or the memory switch off, monitoring stays cleared until
                    // startMonitoring sets it again; this call falls through to return false.
                    monitoring = false;
                }
            }
            return false;
        }
    }

    @Override
    public boolean isEnabled() {
        // Mirrors the monitoring flag, not the configuration switches.
        return monitoring;
    }

    /**
     * 获取内存占用
     * 单位为kb
     *
     * @return Memory used in kb.
     */
    protected long getMemoryUsage() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 711)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 711);
        } else {
            return memoryInfo.getUsedMemory();
        }
    }
}
