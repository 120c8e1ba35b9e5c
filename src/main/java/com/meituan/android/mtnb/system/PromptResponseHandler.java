/*
 * Shows a prompt dialog for a result marked with code 10 and replies with the listener's text and
 * which button was pressed. The activity gets the dialog when it implements OnPromptListener;
 * otherwise the bridge's prompt listener does. Each click asks that same listener for the text
 * through onGetPromptMessage, then sendResult replies.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

/**
 * just for prompt(options)
 */
public class PromptResponseHandler extends JsAbstractResponseHandler {

    public PromptResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void handleResult(final JsNativeCommandResult result) {

        if (result == null || result.getCode() != 10) return;

        // This is null when the data isn't a PromptMessage, and it is still passed to whichever
        // listener is used.
        PromptMessage promptMessage = castIfAssignable(result.getData(),
                PromptMessage.class);
        Activity activity = bridge.getActivity();

        if (activity != null && activity instanceof OnPromptListener) {
            final OnPromptListener promptListener = (OnPromptListener) activity;

            promptListener.onPrompt(promptMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The text is fetched when the button is clicked, not when the dialog opens.
                    sendResult(true, promptListener.onGetPromptMessage(), result);
                }

            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The second button also sends the text with message ok; only confirmed tells
                    // the two buttons apart.
                    sendResult(false, promptListener.onGetPromptMessage(), result);
                }
            });

        } else {
            final OnPromptListener promptListener = bridge.getPromptListener();

            // With no listener in either place, no dialog appears and no reply is sent.
            if (promptListener != null) {
                promptListener.onPrompt(promptMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(true, promptListener.onGetPromptMessage(), result);
                    }

                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResult(false, promptListener.onGetPromptMessage(), result);
                    }
                });
            }
        }
    }

    /**
     * Replaces the result's data with the reply and sends it as JSON. For example, if
     * onGetPromptMessage returns abc after the first button, the reply has code 0, message ok,
     * confirmed true and input abc.
     */
    private void sendResult(boolean confirmed, String input, JsNativeCommandResult result) {
        PromptResponse response = new PromptResponse();
        response.code = 0;
        response.message = "ok";

        ResponseData data = new ResponseData();
        data.confirmed = confirmed;
        data.input = input;
        response.data = data;

        result.setData(response);
        bridge.sendMessageToJs(buildResponseJson(result));
    }

    class PromptResponse {
        int code;
        String message;
        ResponseData data;
    }

    class ResponseData {
        String input;
        boolean confirmed;
    }
}
