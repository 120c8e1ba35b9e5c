/*
 * Reads a scope string from the JSON object in jsBean().d, passes it to OfflineCenter.a().d, and
 * then answers the page with a plain success callback.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.offline.OfflineCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UnregisterServiceWorkerJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e98a2637b6f3bce59ef3823753187fc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e98a2637b6f3bce59ef3823753187fc0");
            return;
        }
        // optString gives "" when the key is absent, so an empty scope is passed on as is and
        // success is still reported.
        String scope = jsBean().d.optString("scope");
        OfflineCenter.a().d(scope);
        jsCallback();
    }
}
