/*
 * Answers a JavaScript bridge call by echoing back the caller's name and age. exec reads both from
 * the call's argument JSON and sends them back as a new JSON object through jsCallback, or fails
 * with an error message when the call carried no arguments.
 */
package com.dianping.titans.js.jshandler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class TitansTestGreetJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect patchRedirect;

    public TitansTestGreetJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "870bb404a4f7219369bb4c1a68146d85", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "870bb404a4f7219369bb4c1a68146d85", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ecde6d9d1e38dfc186272f352ba4044d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ecde6d9d1e38dfc186272f352ba4044d", new Class[0], Void.TYPE);
            return;
        }
        if (jsBean().argsJson == null) {
            jsCallbackErrorMsg("nothing returned");
            return;
        }
        // optString and optInt do not throw on missing keys, so a call with only {"age":5} echoes
        // name as an empty string and age as 5.
        String name = jsBean().argsJson.optString("name");
        int age = jsBean().argsJson.optInt("age");
        JSONObject result = new JSONObject();
        try {
            result.putOpt("name", name);
            result.put("age", age);
        } catch (JSONException unused) {
        }
        jsCallback(result);
    }
}
