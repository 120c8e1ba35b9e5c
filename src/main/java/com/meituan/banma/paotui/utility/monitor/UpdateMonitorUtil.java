/*
 * Sends one "errandAPPUpdate" monitor event at once with the caller's code as its only label,
 * unless the patch redirect takes the call.
 */
package com.meituan.banma.paotui.utility.monitor;

import android.support.v4.util.ArrayMap;

import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class UpdateMonitorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportAppUpdate(int code) {
        Object[] objArr = {new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5190992)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5190992);
            return;
        }
        // A fresh map is built on each call, so no label data is shared between reports.
        Map<String, Object> valueLabelDict = new ArrayMap<>();
        valueLabelDict.put("code", code);
        MonitorUtil.reportMonitorDataNow("errandAPPUpdate", valueLabelDict);
    }
}
