/*
 * Sends monitoring values to ReportService under a key. The key is logged first, and a reporting
 * exception is logged rather than thrown. reportMonitorDataNow stamps the report with the current
 * SntpClock time in seconds and then delegates to reportMonitorData.
 */
package com.meituan.banma.errand.common.utility;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MonitorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * time is passed unchanged as the report timestamp. Any Exception from ReportService.report is
     * caught and only its localized message is logged, so callers get no failure signal.
     */
    public static void reportMonitorData(String key, int time, Map<String, Object> values) {
        Object[] objArr = {key, Integer.valueOf(time), values};
        ChangeQuickRedirect changeQuickRedirect = MonitorUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8866264)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8866264);
            return;
        }
        try {
            CLogUtils.log("ErrandMonitorUtil", (Object) ("reportMonitorData:" + key));
            ReportService.report(key, time, values);
        } catch (Exception e) {
            CLogUtils.log("ErrandMonitorUtil", "report monitor error, msg:" + e.getLocalizedMessage());
        }
    }

    public static void reportMonitorDataNow(String key, Map<String, Object> values) {
        Object[] objArr = {key, values};
        ChangeQuickRedirect changeQuickRedirect = MonitorUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14999026)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14999026);
        } else {
            // Milliseconds are divided by 1000 before the cast to int. For example, 12345678 ms
            // becomes 12345.
            reportMonitorData(key, (int) (SntpClock.currentTimeMillis() / 1000), values);
        }
    }
}
