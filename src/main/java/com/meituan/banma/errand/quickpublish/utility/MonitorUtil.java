/*
 * Sends a monitoring metric to ReportService and logs any Exception it throws instead of passing
 * it to the caller; the short overload supplies the application context and the current time in
 * seconds.
 */
package com.meituan.banma.errand.quickpublish.utility;

import android.content.Context;

import com.meituan.android.time.SntpClock;
import com.meituan.banma.errand.common.log.LogUtils;
import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.monitor.report.ReportService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MonitorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void report(Context context, String key, int time, Map<String, Object> values) {
        Object[] objArr = {context, key, new Integer(time), values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy accepts a redirect for these arguments, the redirected code handles the
        // call and the report below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "334ea843c94dfcafd3f7a7ad0a15c5af", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "334ea843c94dfcafd3f7a7ad0a15c5af");
            return;
        }
        try {
            ReportService.report(context, key, time, values);
        } catch (Exception e) {
            LogUtils.error("MonitorUtil", "report monitor error, msg:" + e.getLocalizedMessage());
        }
    }

    /** Reports now, in whole seconds of the app's clock, from the app's context. */
    public static void report(String key, Map<String, Object> values) {
        // Integer division truncates, so 12345 ms becomes 12 seconds before the cast to int.
        report(ApplicationContext.getContext(), key, (int) (SntpClock.currentTimeMillis() / 1000), values);
    }
}
