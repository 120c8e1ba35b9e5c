/*
 * Answers a JavaScript bridge call with the value of TitansWebManager.getUA(), wrapped under the
 * key "ua" and returned through jsCallback; the call's arguments are never read.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansadapter.TitansWebManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUAJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect patchRedirect;

    public GetUAJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d6e20eaa3a1cafe1afdd599b1cf279d0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d6e20eaa3a1cafe1afdd599b1cf279d0", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        // When a patch is registered for exec, it runs in place of the body and returns early, so
        // the lines below do not run.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6bcab65df4f67ea9344ac1367b5536bb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6bcab65df4f67ea9344ac1367b5536bb", new Class[0], Void.TYPE);
            return;
        }
        JSONObject result = new JSONObject();
        try {
            // If getUA() returns null, JSONObject.put removes the key instead of storing null, so
            // the JavaScript side receives an empty object.
            result.put("ua", TitansWebManager.getUA());
        } catch (JSONException unused) {
        }
        jsCallback(result);
    }
}
