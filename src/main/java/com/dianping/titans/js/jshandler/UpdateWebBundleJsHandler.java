/*
 * Single-bundle variant of UpdateWebBundlesJsHandler. It builds one OfflineHornConfig from a
 * required scope and an optional group, attaches the listener from the inherited
 * genRequestListener, and passes a one-element list with env to the inherited
 * triggerBundlesUpdate. Unlike the parent's exec, it rejects an empty scope before it checks the
 * host.
 */
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import com.dianping.titans.offline.entity.OfflineHornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;

import org.json.JSONObject;

public class UpdateWebBundleJsHandler extends UpdateWebBundlesJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb3426bb7f6d9cec2e651d5cb6460f18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb3426bb7f6d9cec2e651d5cb6460f18");
            return;
        }
        JSONObject args = jsBean().d;
        String scope = args.optString("scope");
        String env = args.optString("env");
        // Only scope is required; group and env may be empty strings, and an empty env is later
        // treated like any env other than "production".
        if (TextUtils.isEmpty(scope)) {
            jsCallbackErrorMsg("ill scope");
            return;
        }
        String group = args.optString("group");
        if (jsHost() == null) {
            jsCallbackErrorMsg("no host");
            return;
        }
        OfflineHornConfig offlineHornConfig = new OfflineHornConfig();
        offlineHornConfig.a(scope);
        offlineHornConfig.b(group);
        offlineHornConfig.a(genRequestListener());
        // singletonList gives an immutable one-element list, so triggerBundlesUpdate receives
        // exactly this config.
        triggerBundlesUpdate(Collections.singletonList(offlineHornConfig), env);
    }
}
