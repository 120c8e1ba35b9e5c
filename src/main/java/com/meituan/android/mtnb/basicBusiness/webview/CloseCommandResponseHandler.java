/*
 * Applies a close result by calling the view listener's onClose with the payload's animation. The
 * result code is not checked; nothing happens when the data is not CloseData or the bridge has no
 * view listener.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class CloseCommandResponseHandler extends JsAbstractResponseHandler {
    public CloseCommandResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        CloseCommand.CloseData data = castIfAssignable(result.getData(), CloseCommand.CloseData.class);
        if (data != null) {
            JsViewListener listener = bridge.getViewListener();
            if (listener != null) {
                listener.onClose(data.getAnimation());
            }
        }
    }
}
