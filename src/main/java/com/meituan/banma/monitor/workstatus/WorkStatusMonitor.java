/*
 * Tracks an on/off work status from status callbacks and keeps the flag and the time of its last
 * change in BanmaMonitorSP, not in fields of this object. onStatusChanged is the entry point: it
 * does nothing while monitoring is disabled, treats 1 as open and 0 as close, and ignores every
 * other value. Each close that follows an open sends one AppStatusMonitorData record through
 * ReportService covering that span.
 */
package com.meituan.banma.monitor.workstatus;

import com.meituan.banma.monitor.BanmaMonitorCallbackManager;
import com.meituan.banma.monitor.BanmaMonitorSP;
import com.meituan.banma.monitor.Monitor;
import com.meituan.banma.monitor.MonitorManager;
import com.meituan.banma.monitor.bean.AppStatusMonitorData;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.banma.monitor.utils.LogUtils;

public class WorkStatusMonitor extends Monitor<Integer> {

    public final static String TAG = "WorkStatusMonitor";

    public static WorkStatusMonitor INSTANCE = new WorkStatusMonitor();

    public static WorkStatusMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStatusChanged(Integer status) {
        if (!BanmaMonitorSP.isMonitorEnabled()) {
            return;
        }
        // 1: work status opened, 0: work status closed
        if (status == 1) {
            startWorkStatus();
        } else if (status == 0) {
            stopWorkStatus();
        }
    }

    private void startWorkStatus() {
        // A second open while already open is ignored, so the stored start time stays the time of
        // the first open.
        if (!isWorkStatusOpen()) {
            LogUtils.log(TAG, "work status open");
            BanmaMonitorSP.setWorkStatus(1);
            BanmaMonitorSP.setWorkStatusTime(BanmaMonitorCallbackManager.getInstance().getCurrentTime());
        }
    }

    private void stopWorkStatus() {
        if (isWorkStatusOpen()) {
            LogUtils.log(TAG, "work status close");
            int startTime = BanmaMonitorSP.getWorkStatusTime();
            int endTime = BanmaMonitorCallbackManager.getInstance().getCurrentTime();
            BanmaMonitorSP.setWorkStatus(0);
            // After a close, the stored time holds the close time, so it always reflects the
            // latest transition.
            BanmaMonitorSP.setWorkStatusTime(endTime);

            AppStatusMonitorData data = new AppStatusMonitorData();
            data.code = 5008;
            data.startTime = startTime;
            data.endTime = endTime;
            // convert runs after all fields are set and before the report is sent.
            data.convert();
            ReportService.report(MonitorManager.getContext(), data);
        }
    }

    public static boolean isWorkStatusOpen() {
        return BanmaMonitorSP.getWorkStatus() == 1;
    }
}
