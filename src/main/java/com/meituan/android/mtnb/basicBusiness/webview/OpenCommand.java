/*
 * Parses an open request into OpenData holding a title and a url, which OpenCommandResponseHandler
 * acts on.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

public class OpenCommand extends JsAbstractNativeCommand {
    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        // Code 11 is set before parsing, so a missing or malformed payload returns "openData null"
        // with 11. Only a parsed payload moves the code to 10.
        result.setCode(11);
        OpenData data = null;
        try {
            data = new Gson().fromJson(message.getData(), OpenData.class);
        } catch (Exception e) {
        }
        if (data == null) {
            return "openData null";
        } else {
            result.setCode(10);
            return data;
        }
    }

    public static class OpenData {
        String title;
        String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
