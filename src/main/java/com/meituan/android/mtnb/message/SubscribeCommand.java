/*
 * Handles a JavaScript subscribe request by decoding a topic and subscriber. It notifies the host
 * Activity if it implements OnSubscribeMessageListener, otherwise the bridge's registered
 * listener, and replies with the subscriber id. Notifying needs a non-empty topic, while a
 * successful reply depends only on a non-empty subscriber.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;

public class SubscribeCommand extends JsAbstractWebviewCodeCommand {

    @Override
    protected Object buildResult(JsNativeCommandResult commandResult) {
        Subscribe subscribe = new Gson().fromJson(message.getParams(), Subscribe.class);
        // An empty topic skips notifying but does not on its own make the reply fail.
        if (subscribe != null && !TextUtils.isEmpty(subscribe.topic)) {
            Activity activity = getBridge().getActivity();
            if (activity != null && activity instanceof OnSubscribeMessageListener) {
                ((OnSubscribeMessageListener) activity).onSubscribeMessage(subscribe.topic, subscribe.subscriber);
            } else {
                JsBridge bridge = getBridge();
                if (bridge != null) {
                    OnSubscribeMessageListener subscribeMessageListener = bridge.getSubscribeMessageListener();
                    if (subscribeMessageListener != null) {
                        subscribeMessageListener.onSubscribeMessage(subscribe.topic, subscribe.subscriber);
                    }
                }
            }
        }
        SubscribeResponse response = new SubscribeResponse();
        // Example: {"topic":"t"} with no subscriber notifies a listener with a null subscriber yet
        // replies code 1, "fail" and no data, while {"subscriber":"s"} notifies nobody but replies
        // code 0 with data.value "s".
        if (subscribe != null && !TextUtils.isEmpty(subscribe.subscriber)) {
            SubscribeData data = new SubscribeData();
            data.value = subscribe.subscriber;
            response.data = data;
            response.code = 0;
            response.message = "success";
        } else {
            response.code = 1;
            response.message = "fail";
        }
        // Set on both branches, so SubscribeResponseHandler forwards the failure reply too.
        commandResult.setCode(10);
        return response;
    }

    private final class Subscribe {
        String topic;
        String subscriber;
    }

    private static class SubscribeResponse {
        int code;
        String message;
        SubscribeData data;
    }

    private static class SubscribeData {
        String value;
    }

}
