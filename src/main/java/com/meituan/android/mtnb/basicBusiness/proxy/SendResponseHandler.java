/*
 * Sends proxy command results back to the page as JSON. It skips in-flight results and any result
 * that matchesBridge rejects; every other code, including 11, is delivered.
 */
package com.meituan.android.mtnb.basicBusiness.proxy;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class SendResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public SendResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (result.getCode() == 12) {   // 请求仍在发送中，不返回
            return;
        }
        if (matchesBridge(result)) {
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }
}
