/*
 * Answers a finished user-info command by sending its full response JSON to the page for every
 * result, with no check of code or extra.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class GetUserInfoResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public GetUserInfoResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        bridge.sendMessageToJs(buildResponseJson(result));
    }

}
