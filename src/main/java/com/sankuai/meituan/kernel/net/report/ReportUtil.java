/*
 * Sends a network-config error to Babel as a log tagged "privacy_config_location_exception" on the
 * "babel-general" channel, with the status code and a "[NetConfig] "-prefixed message as tags; in
 * debug builds it also writes that message to Logan.
 */
package com.sankuai.meituan.kernel.net.report;

import com.dianping.networklog.Logan;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;

import java.util.HashMap;
import java.util.Map;

public class ReportUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportConfigError(int statusCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{statusCode, errMsg}, null, changeQuickRedirect, 2867595)) {
            PatchProxy.accessDispatch(new Object[]{statusCode, errMsg}, null, changeQuickRedirect, 2867595);
            return;
        }
        // The prefix is added before both outputs, so a call with (404, "timeout") reports errCode
        // 404 and errMsg "[NetConfig] timeout".
        errMsg = "[NetConfig] " + errMsg;
        Map<String, Object> tags = new HashMap<>();
        tags.put("errCode", statusCode);
        tags.put("errMsg", errMsg);
        Babel.report(new Log.Builder("").optional(tags)
                .tag("privacy_config_location_exception").reportChannel("babel-general")
                .lv4LocalStatus(true)
                .newLogStatus(true)
                .build());
        if (NetAnalyseInfoSingleton.isDebug()) {
            Logan.w(errMsg, 3);
        }
    }
}
