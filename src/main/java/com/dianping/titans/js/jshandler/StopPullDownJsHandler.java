/*
 * JS bridge handler that ends the host's pull-to-refresh state when the page asks, then reports
 * success; it pairs with the listener SetPullDownJsHandler installs.
 */
package com.dianping.titans.js.jshandler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StopPullDownJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1172)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1172);
            return;
        } else {
            jsHost().stopPullDown();
            successCallback();
        }
    }

}
