/*
 * Parses a confirm request's JSON into a ConfirmMessage and marks the result with code 10 so
 * ConfirmResponseHandler shows the dialog.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

/**
 * confirm(options)
 */
public class ConfirmCommand extends JsAbstractWebviewCodeCommand {

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        Object myData = new Gson().fromJson(message.getData(), ConfirmMessage.class);
        result.setCode(10);
        return myData;
    }
}
