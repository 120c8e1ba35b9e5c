/*
 * Measures this process's share of CPU time. It reads the cumulative tick counters in /proc/stat
 * and /proc/<pid>/stat twice, 360 ms apart, and divides the process's gain by the system's gain.
 * Both readers return 0 when the file can't be read or parsed, so a failed read is never thrown to
 * the caller.
 */
package com.meituan.android.common.performance.statistics.cpu;

import android.os.Process;

import com.meituan.android.common.performance.utils.LogUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * CPU信息
 */

public class CpuInfo {
    private final String tag = "MTPerformance.CpuInfo";
    private double cpuUsage = 0;
    private long cpuTicks = 0;

    /**
     * Blocks the calling thread for about 360 ms. Example: if total ticks rise by 400 and the
     * process's ticks rise by 20, the result is 100 * 20 / 400 = 5.0; a total change of zero gives
     * 0.
     */
    public double getCpuUsagePercent() {
        double cpuPercent = 0.0;

        double totalTimeBefore = getTotalCpuTime();
        double appTimeBefore = getAppCpuTime();

        try {
            Thread.sleep(360);
        } catch (Throwable e) {
            LogUtil.logError(getClass().getSimpleName(), e.toString());
        }

        double totalTimeAfter = getTotalCpuTime();
        double appTimeAfter = getAppCpuTime();

        double deltaTotal = totalTimeAfter - totalTimeBefore;//代表CPU总的变化 包括空闲时间
        double deltaAppTime = appTimeAfter - appTimeBefore;

        if (deltaTotal != 0) {
            cpuPercent = 100 * deltaAppTime / deltaTotal;
        }

        return cpuPercent;
    }


    //CPU总的时间 包括内核用户态
    public long getTotalCpuTime() {
        String[] toks;
        try {
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            reader.close();
            // The first line of /proc/stat is the all-CPU summary, and "cpu" is followed by two
            // spaces, so split(" ") leaves toks[1] empty and the counters start at toks[2].
            toks = load.split(" ");
        } catch (IOException e) {
            LogUtil.logException("MTPerformance.CpuInfo", "CpuInfo - getTotalCpuTime :" + e.getMessage(), e);
            toks = null;
        }

        // a failed read leaves toks null, which ends in the catch below
        try {
            // toks[2] to toks[8] are the user, nice, system, idle, iowait, irq and softirq ticks,
            // so idle time is part of the total.
            long cpuTime = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long
                    .parseLong(toks[4]) + Long.parseLong(toks[6]) + Long.parseLong(toks[5])
                    + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);
            return cpuTime;
        } catch (Throwable e) {
            LogUtil.logError(getClass().getSimpleName(), e.toString());
        }
        return 0;
    }

    //CPU在用户态的时间 和 CPU内核态的时间
    public long getAppCpuTime() {
        String[] toks;
        try {
            int pid = Process.myPid();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000);
            String cpuTime = reader.readLine();
            reader.close();
            toks = cpuTime.split(" ");
        } catch (IOException e) {
            LogUtil.logException("MTPerformance.CpuInfo", "CpuInfo - getAppCpuTime :" + e.getMessage(), e);
            toks = null;
        }

        // a failed read leaves toks null, which ends in the catch below
        try {
            // toks[13] to toks[16] are utime, stime, cutime and cstime: user and kernel ticks for
            // the process itself and for its waited-for children.
            long appTime = Long.parseLong(toks[13]) + Long.parseLong(toks[14]) + Long
                    .parseLong(toks[15]) + Long.parseLong(toks[16]);
            return appTime;
        } catch (Throwable e) {
            LogUtil.logError(getClass().getSimpleName(), e.toString());
        }

        return 0;
    }
}
