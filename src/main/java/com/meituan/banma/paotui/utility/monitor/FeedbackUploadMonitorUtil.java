/*
 * Sends one "errandFeedbackUpload" monitor event at once, labelled with the caller's upload source
 * and result code as given, unless the patch redirect takes the call.
 */
package com.meituan.banma.paotui.utility.monitor;

import android.support.v4.util.ArrayMap;

import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class FeedbackUploadMonitorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportFeedbackUpload(int uploadFrom, int code) {
        Object[] objArr = {new Integer(uploadFrom), new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14640378)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14640378);
            return;
        }
        // Both values are stored unchanged, so their meaning is fixed entirely by the callers.
        Map<String, Object> valueLabelDict = new ArrayMap<>();
        valueLabelDict.put("from", uploadFrom);
        valueLabelDict.put("code", code);
        MonitorUtil.reportMonitorDataNow("errandFeedbackUpload", valueLabelDict);
    }
}
