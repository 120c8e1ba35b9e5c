/*
 * Handles a JavaScript publish request by decoding a topic and payload. It passes them to the host
 * Activity if it implements OnPublishMessageListener, or else to the listener registered on the
 * bridge. The reply always reports code 0 and "success", whether or not a listener was found.
 */
package com.meituan.android.mtnb.message;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;

public class PublishCommand extends JsAbstractWebviewCodeCommand {

    @Override
    protected Object buildResult(JsNativeCommandResult commandResult) {
        // A null or empty params string gives null here and skips delivery, while malformed JSON
        // throws from fromJson because nothing here catches it.
        Publish publish = new Gson().fromJson(message.getParams(), Publish.class);
        if (publish != null) {
            Activity activity = getBridge().getActivity();
            // topic and payload may be null and are passed through unchecked.
            if (activity != null && activity instanceof OnPublishMessageListener) {
                ((OnPublishMessageListener) activity).onPublishMessage(publish.topic, publish.payload);
            } else {
                JsBridge bridge = getBridge();
                if (bridge != null) {
                    OnPublishMessageListener publishMessageListener = bridge.getPublishMessageListener();
                    if (publishMessageListener != null) {
                        publishMessageListener.onPublishMessage(publish.topic, publish.payload);
                    }
                }
            }
        }
        // Code 10 is what PublishResponseHandler requires before it forwards the reply.
        commandResult.setCode(10);
        PublishResponse response = new PublishResponse();
        response.code = 0;
        response.message = "success";
        response.data = new Object();
        return response;
    }

    private final static class Publish {
        String topic;
        /**
         * Typed as Object so Gson keeps whatever JSON arrives, as maps, lists, strings, numbers or
         * booleans.
         */
        Object payload;
    }

    private class PublishResponse {
        int code;
        String message;
        Object data;
    }

}
