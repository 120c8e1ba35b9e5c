/*
 * Shows an alert for a result marked with code 10 and replies to the page once its button is
 * clicked. The activity gets the alert if it implements OnAlertListener; otherwise the bridge's
 * alert listener does. A DialogInterfaceImpl holding the same result sends the reply.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;

public class AlertResponseHandler extends JsAbstractResponseHandler {

    public AlertResponseHandler(JsBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (result == null || result.getCode() != 10) return;

        AlertMessage alertMessage = castIfAssignable(result.getData(), AlertMessage.class);
        final Activity activity = bridge.getActivity();
        // The activity path also needs a parsed message. When the data isn't an AlertMessage,
        // control falls through and the bridge listener receives null.
        if (alertMessage != null && activity != null && activity instanceof OnAlertListener) {
            OnAlertListener alertListener = (OnAlertListener) activity;
            alertListener.onAlert(alertMessage,
                    new DialogInterfaceImpl(result));
            return;
        }
        OnAlertListener alertListener = bridge.getAlertListener();
        // With no listener in either place, no alert is shown and no reply is sent.
        if (alertListener != null) {
            alertListener.onAlert(alertMessage,
                    new DialogInterfaceImpl(result));
        }
    }

    class DialogInterfaceImpl implements DialogInterface.OnClickListener {

        final JsNativeCommandResult result;

        DialogInterfaceImpl(JsNativeCommandResult result) {
            this.result = result;
        }

        @Override
        public void onClick(DialogInterface dialog, int which)  {
            // The reply is code 0 and message ok for any button, and it replaces the result's data
            // before being turned into JSON.
            CommonResponse response = new CommonResponse();
            response.code = 0;
            response.message = "ok";

            result.setData(response);
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }
}
