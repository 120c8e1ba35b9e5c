/*
 * Sends an offline-hit report carrying the step and the normalized URL, but only when the
 * normalized mapping equals the normalized request URL; otherwise it returns without reporting.
 */
package com.dianping.titans.offline.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.Reporter;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.util.HashMap;

public class OfflineReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportHit(String mapping, String url, int step) {
        // When a redirect is set in changeQuickRedirect and supports this call, the dispatched
        // handler runs instead and the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{mapping, url, new Integer(step)}, null, changeQuickRedirect, true, "1133a016060388e7568a66de632254af", 4611686018427387904L
        )) {
            PatchProxy.accessDispatch(new Object[]{mapping, url, new Integer(step)}, null, changeQuickRedirect, true, "1133a016060388e7568a66de632254af"
            );
            return;
        }
        String u = UriUtil.normalizeUrl(url);
        String normalizedMapping = UriUtil.normalizeUrl(mapping);
        // Only equality after normalization counts; a mismatch returns quietly.
        if (!normalizedMapping.equals(u)) {
            return;
        }


        HashMap<String, Object> data = new HashMap<>();
        data.put("step", step);
        // The normalized URL is reported, not the raw argument.
        data.put("url", u);
        // 上报命中
        Reporter.report("titansx-offline-hit", data);
    }
}
