/*
 * Turns a JS set-title request into a command result: the message's JSON data is parsed into
 * SetTitleData, whose title becomes the result message, and the parsed object is returned as the
 * result data.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetTitleCommand extends JsAbstractNativeCommand {

    public static ChangeQuickRedirect patchRedirect;

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        // When a loaded patch claims method 3996, the value it dispatches replaces the whole body.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 3996)) {
            return PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 3996);
        }
        SetTitleData title = null;
        // Any parse failure is swallowed here, which leaves title null.
        try {
            Gson gson = new Gson();
            String s = message.getData();
            title = gson.fromJson(s, SetTitleData.class);
        } catch (Exception e) {
        }

        result.setCode(11);
        // The final code is always 10, even when parsing failed and title is null.
        result.setCode(10);
        result.setMessage(title != null ? title.getTitle() : null);

        return title;
    }

    public static class SetTitleData{
        String title;
        String name;
        public String getName(){
            return name;
        }

        public String getTitle(){
            return title;
        }
    }
}
