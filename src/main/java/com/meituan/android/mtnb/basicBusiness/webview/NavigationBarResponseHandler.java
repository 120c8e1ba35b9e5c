/*
 * Forwards navigation bar results to the page as JSON, but only for a non-null result with code
 * 10. Any other code produces no reply.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.annotation.TargetApi;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class NavigationBarResponseHandler extends JsAbstractResponseHandler {
    public NavigationBarResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    @TargetApi(11)
    protected void handleResult(JsNativeCommandResult result) {
        if (result != null && result.getCode() == 10) {
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }
}
