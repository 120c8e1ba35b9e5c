/*
 * Saves a string from a JS bridge call: it takes "key" and "value" from the call's arguments,
 * writes them through SharedConfig and replies with an empty callback.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.utils.SharedConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoreJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StoreJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95edf81a84ab537ef0f9f6bd8e2b34a6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95edf81a84ab537ef0f9f6bd8e2b34a6", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        // If PatchProxy has a patch for exec, the patch runs in place of the write below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7b3e7481bb636d0e37343f8fee0ef719", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7b3e7481bb636d0e37343f8fee0ef719", new Class[0], Void.TYPE);
            return;
        }
        // Absent "key" or "value" arguments read as empty strings through optString, so a call
        // without "value" stores "" rather than failing.
        String key = jsBean().argsJson.optString("key");
        String value = jsBean().argsJson.optString("value");
        SharedConfig.putString(jsHost().getContext(), key, value);
        jsCallback();
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }
}
