/*
 * Opens a page when an open result arrives. Only code 10 results carrying OpenData reach the view
 * listener's onOpen, so the "openData null" reply never triggers navigation.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class OpenCommandResponseHandler extends JsAbstractResponseHandler {
    public OpenCommandResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (result.getCode() != 10) {
            return;
        }
        OpenCommand.OpenData data = castIfAssignable(result.getData(), OpenCommand.OpenData.class);
        if (data != null) {
            JsViewListener listener = bridge.getViewListener();
            if (listener != null) {
                // The argument order is url first, then title.
                listener.onOpen(data.getUrl(), data.getTitle());
            }
        }
    }
}
