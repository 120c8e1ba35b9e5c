/*
 * Handles a JavaScript unsubscribe request by decoding a topic and subscriber and passing them to
 * an OnUnsubscribeMessageListener, preferring the host Activity over the bridge's registered
 * listener. Only the Activity's boolean answer can make the reply fail; every other path reports
 * code 0 and "ok".
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;

public class UnSubscribeMessageCommand extends JsAbstractWebviewCodeCommand {

    @Override
    protected Object buildResult(JsNativeCommandResult commandResult) {
        UnSubscribeMessage unSubscribeMessage = new Gson().fromJson(message.getParams(), UnSubscribeMessage.class);
        boolean isSendSuccess = false;
        Activity activity = getBridge().getActivity();
        // The Activity path needs parsed params; if they are null, control falls to the bridge
        // branch even when the Activity implements the listener.
        if (unSubscribeMessage != null && activity != null && activity instanceof OnUnsubscribeMessageListener) {
            isSendSuccess = ((OnUnsubscribeMessageListener) activity).onUnsubscribeMessage(unSubscribeMessage.topic, unSubscribeMessage.subscriber);
        } else {
            JsBridge bridge = getBridge();
            if (bridge != null) {
                OnUnsubscribeMessageListener unsubscribeMessageListener = bridge.getUnsubscribeMessageListener();
                // The bridge listener's return value is ignored, and success is set before the
                // call is made.
                if (unsubscribeMessageListener != null && unSubscribeMessage != null) {
                    isSendSuccess = true;
                    unsubscribeMessageListener.onUnsubscribeMessage(unSubscribeMessage.topic, unSubscribeMessage.subscriber);
                } else {
                    // With no listener or no params, the request still counts as handled and the
                    // reply says "ok".
                    isSendSuccess = true;
                }
            } else {
                isSendSuccess = true;
            }
        }
        UnSubscribeMessageResponse response = new UnSubscribeMessageResponse();
        // Example: an Activity returning false gives code 1 and "failed"; returning true gives
        // code 0 and "ok".
        response.code = isSendSuccess ? 0 : 1;
        response.message = isSendSuccess ? "ok" : "failed";
        response.data = new Object();
        // Code 10 lets UnSubscribeResponseHandler forward the reply whether it reports success or
        // failure.
        commandResult.setCode(10);
        return response;
    }

    private final static class UnSubscribeMessage {
        String topic;
        String subscriber;
    }

    private final static class UnSubscribeMessageResponse {
        int code;
        String message;
        Object data;
    }
}
