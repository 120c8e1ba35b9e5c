/*
 * Sends every result back to the page as JSON; unlike the other handlers here, it checks neither
 * for null nor for code 10.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class GetContactsResponseHandler extends JsAbstractResponseHandler {

    public GetContactsResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        bridge.sendMessageToJs(buildResponseJson(result));
    }
}
