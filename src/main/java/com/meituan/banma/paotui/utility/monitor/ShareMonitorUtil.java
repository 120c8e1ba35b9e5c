/*
 * Sends "errandShare" monitor events at once. reportShareCode passes a caller's code as given, and
 * reportShareResult turns a share outcome into a code and adds the share type's enum name. Both
 * can be taken over by the patch redirect.
 */
package com.meituan.banma.paotui.utility.monitor;

import android.support.v4.util.ArrayMap;

import com.meituan.banma.errand.common.utility.MonitorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;

import java.util.Map;

public class ShareMonitorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportShareCode(int code) {
        Object[] objArr = {new Integer(code)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5672053)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5672053);
            return;
        }
        Map<String, Object> valueLabelDict = new ArrayMap<>();
        valueLabelDict.put("code", code);
        MonitorUtil.reportMonitorDataNow("errandShare", valueLabelDict);
    }

    /**
     * Uses the same event name as reportShareCode, so only the code values and the extra type
     * label tell the two apart.
     */
    public static void reportShareResult(IShareBase.ShareType type, OnShareListener.ShareStatus status) {
        Object[] objArr = {type, status};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2580883)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2580883);
            return;
        }
        // COMPLETE maps to 0, FAILED to 7 and CANCEL to 8; any other status keeps -1.
        int statusCode = -1;
        switch (status) {
            case COMPLETE:
                statusCode = 0;
                break;
            case FAILED:
                statusCode = 7;
                break;
            case CANCEL:
                statusCode = 8;
                break;
        }
        Map<String, Object> valueLabelDict = new ArrayMap<>();
        valueLabelDict.put("code", statusCode);
        // name() gives the enum constant's declared name, so the label does not depend on any
        // toString override.
        valueLabelDict.put("type", type.name());
        MonitorUtil.reportMonitorDataNow("errandShare", valueLabelDict);
    }
}
