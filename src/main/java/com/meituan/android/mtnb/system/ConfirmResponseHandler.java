/*
 * Shows a native confirm dialog for a bridge command result and reports the user's choice back to
 * JavaScript. handleResult picks a listener, preferring the current activity if it implements
 * OnConfirmListener and otherwise the bridge's registered one, and passes it the message with two
 * click callbacks. Each callback calls sendResult, which replaces the result's data with a code,
 * message and confirmed payload and sends the built JSON through the bridge. Nothing is sent until
 * a button is clicked, and nothing at all if neither listener exists.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

/**
 * confirm handle
 */
public class ConfirmResponseHandler extends JsAbstractResponseHandler {

    public ConfirmResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void handleResult(final JsNativeCommandResult result) {

        // Only results carrying code 10 are handled; any other code, or a null result, is dropped
        // without a reply.
        if (result == null || result.getCode() != 10) return;

        ConfirmMessage confirmMessage = castIfAssignable(result.getData(),
                ConfirmMessage.class);
        Activity activity = bridge.getActivity();

        // The activity takes precedence over the bridge's listener; the instanceof check alone
        // already excludes null.
        if (activity != null && activity instanceof OnConfirmListener) {
            OnConfirmListener confirmListener = (OnConfirmListener) activity;

            confirmListener.onConfirm(confirmMessage, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {
                        sendResult(true, result);
                }

            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        sendResult(false, result);
                }
            });
        } else {
            // Fallback when there is no activity or it does not implement the interface; if this
            // listener is also null, JS never gets an answer.
            OnConfirmListener confirmListener = bridge.getConfirmListener();

            if (confirmListener != null) {
                confirmListener.onConfirm(confirmMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {
                            sendResult(true, result);
                    }

                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            sendResult(false, result);
                    }
                });
            }
        }
    }

    /**
     * The original result is reused as the reply envelope with its data overwritten; for example,
     * cancel yields code 0, message "cancel" and data.confirmed false.
     */
    private void sendResult(boolean confirmed, JsNativeCommandResult result) {
        ConfirmResponse response = new ConfirmResponse();
        response.code = 0;
        response.message = confirmed ? "ok" : "cancel";

        Confirm confirm = new Confirm();
        confirm.confirmed = confirmed;
        response.data = confirm;

        result.setData(response);
        bridge.sendMessageToJs(buildResponseJson(result));
    }

    class ConfirmResponse {
        int code;
        String message;
        Confirm data;
    }

    class Confirm {
        boolean confirmed;
    }
}
