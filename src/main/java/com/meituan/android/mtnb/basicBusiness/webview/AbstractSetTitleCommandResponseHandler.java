/*
 * Base handler for title commands. It ignores results with code 11, and for a SetTitleData payload
 * calls the view listener's HTML or plain title setter, chosen by the protected htmlTitle flag.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public abstract class AbstractSetTitleCommandResponseHandler extends JsAbstractResponseHandler {
    protected boolean htmlTitle;

    public AbstractSetTitleCommandResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (result.getCode() == 11) {
            return;
        }
        SetTitleCommand.SetTitleData data = castIfAssignable(result.getData(), SetTitleCommand.SetTitleData.class);
        if (data != null) {
            JsViewListener listener = bridge.getViewListener();
            if (listener != null) {
                // The title name is already held in data, so overwriting the result's data is
                // safe. The reply JSON then reads, for example, "setTitle ok isHtmlText true".
                result.setData("setTitle ok isHtmlText " + htmlTitle);
                if (htmlTitle) {
                    listener.onSetHtmlTitle(data.getName(), buildResponseJson(result));
                } else {
                    listener.onSetTitle(data.getName(), buildResponseJson(result));
                }
            }
        }
    }
}
