package com.meituan.banma.monitor.bean;

/**
 * The monitor switches delivered by remote config: which monitors run (bit flags), the report
 * interval and the unified report time (seconds), and whether reports go out on their own and
 * whether monitoring is on (1 on, 0 off).
 */
public class AppMonitorConfigs {
    public int monitorFlags;
    public int reportInterval;
    public int autoReport;
    public int isOpenMonitor;
    public int unifyReportTime;
}
