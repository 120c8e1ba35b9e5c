/*
 * Sends the installed-app reply back to the page, but only for results marked with code 10 by
 * AppInstalledCommand; null or other codes are dropped.
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class AppInstalledResponseHandler extends JsAbstractResponseHandler {

    public AppInstalledResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (result == null || result.getCode() != 10) return;

        bridge.sendMessageToJs(buildResponseJson(result));
    }
}
