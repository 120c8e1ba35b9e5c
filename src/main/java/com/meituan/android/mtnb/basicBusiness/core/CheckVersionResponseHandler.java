/*
 * Sends a result to the JS side through buildResponseJson only when it is non-null and carries
 * code 10. Any other code, and null, is dropped without a reply, so a command that never reaches
 * code 10 gets no answer through this handler.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckVersionResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CheckVersionResponseHandler(final JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(final JsNativeCommandResult result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3939)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 3939);
            return;
        }
        if ((result != null) && (result.getCode() == 10)) {
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }

}
