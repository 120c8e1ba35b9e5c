/*
 * Parses an alert request's JSON into an AlertMessage and marks the result with code 10, the code
 * AlertResponseHandler checks before showing anything.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

/**
 * alert(message)
 */
public class AlertCommand extends JsAbstractWebviewCodeCommand {

    AlertCommand() {}

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        Object myData = new Gson().fromJson(message.getData(), AlertMessage.class);
        result.setCode(10);
        return myData;
    }
}
