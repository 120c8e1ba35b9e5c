/*
 * Forwards an unsubscribe command's result to JavaScript only when it is non-null and carries code
 * 10; any other result is dropped with no reply.
 */
package com.meituan.android.mtnb.message;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class UnSubscribeResponseHandler extends JsAbstractResponseHandler {

    public UnSubscribeResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (result != null && result.getCode() == 10) {
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }
}
