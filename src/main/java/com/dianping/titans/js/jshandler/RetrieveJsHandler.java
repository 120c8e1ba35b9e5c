/*
 * Answers a JS bridge request for a stored string. It reads the "key" argument, looks the key up
 * through SharedConfig and sends back an object with a single "value" field.
 */
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import com.dianping.titans.utils.SharedConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class RetrieveJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RetrieveJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88c8ca30e10d6146d62116c476383438", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88c8ca30e10d6146d62116c476383438", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        // A registered patch runs instead of the lookup, and no callback is sent from here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5b8c5bd0f7a47236327680470ab81d5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5b8c5bd0f7a47236327680470ab81d5", new Class[0], Void.TYPE);
            return;
        }
        String key = jsBean().argsJson.optString("key");
        String result = SharedConfig.getString(jsHost().getContext(), key);
        JSONObject json = new JSONObject();
        try {
            // Empty and missing results both become JSON null, so the page sees null instead of an
            // empty string. Any exception from put is dropped and the callback still goes out,
            // then possibly with no "value" field.
            if (TextUtils.isEmpty(result)) {
                json.put("value", JSONObject.NULL);
            } else {
                json.put("value", result);
            }
        } catch (Exception unused) {
        }
        jsCallback(json);
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }
}
