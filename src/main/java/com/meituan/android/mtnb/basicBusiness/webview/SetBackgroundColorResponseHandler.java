/*
 * Returns background color results to the page as JSON when the result is non-null and has code
 * 10, which SetBackgroundColorCommand sets on every path.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class SetBackgroundColorResponseHandler extends JsAbstractResponseHandler {
    public SetBackgroundColorResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (result != null && result.getCode() == 10) {
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }
}
