/*
 * Forwards SMS command results to the page. handleResult sends the JSON built by buildResponseJson
 * through the bridge only when the result carries code 10, the code SendSMSCommand sets. Other
 * codes and a null result are ignored here, which leaves them to other handlers or to no reply at
 * all.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 发短信回调 handler
 */

public class SendSMSResponseHandler extends JsAbstractResponseHandler {

    public static ChangeQuickRedirect changeQuickRedirect31;

    public SendSMSResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(final JsNativeCommandResult result) {
        if (changeQuickRedirect31 != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect31, false, 4128)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect31, false, 4128);
            return;
        }

        // 10: 发送短信命令的结果码
        if (result != null && result.getCode() == 10) {
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }
}
