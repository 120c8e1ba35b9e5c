/*
 * Parses a prompt request's JSON into a PromptMessage and marks the result with code 10 so
 * PromptResponseHandler shows the input dialog.
 */
package com.meituan.android.mtnb.system;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

/**
 * prompt(options)
 */
public class PromptCommand extends JsAbstractWebviewCodeCommand {
    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        Object myData = new Gson().fromJson(message.getData(), PromptMessage.class);
        result.setCode(10);
        return myData;
    }
}
