/*
 * JS bridge handler that turns the host's bounce effect on or off from the call's "enabled"
 * argument; unlike the pull-down handlers it sends no callback to the page.
 */
package com.dianping.titans.js.jshandler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 设置webview是否可以滚动
 */
public class SetBouncesEnabledJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle() {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1146)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 1146);
            return;
        } else {
            // optInt yields 0 when the key is missing or not numeric, so only an explicit 1
            // enables bouncing; any other value, such as 2, disables it.
            int enable = jsBean().argsJson.optInt("enabled");
            jsHost().setBouncesEnabled(enable == 1 ? true : false);
        }
    }

}
