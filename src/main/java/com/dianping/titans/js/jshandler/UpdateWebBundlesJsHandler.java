/*
 * Handles a script bridge request to refresh offline web bundles. exec reads a "data" array of
 * scope/group objects and an "env" string from the request, then builds one config per entry, all
 * sharing one result listener. triggerBundlesUpdate hands the list to the offline center and
 * answers the call at once. Later, the listener reports each config's outcome back through
 * jsCallback. Input errors are answered with a message, and no update is started.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.offline.entity.OfflineHornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateWebBundlesJsHandler extends BaseJsHandler {
    /**
     * Used by the patch check at the top of each method: when PatchProxy.isSupport reports a
     * match, the call is forwarded to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public OfflineHornConfig.IRequestListener genRequestListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89a53f707125fe98a048c2fd0028fd1e", 4611686018427387904L)) {
            return (OfflineHornConfig.IRequestListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89a53f707125fe98a048c2fd0028fd1e");
        }
        // exec creates one instance of this listener and gives it to every config, so each
        // finished config sends another callback from this handler.
        return new OfflineHornConfig.IRequestListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void a(OfflineHornConfig offlineHornConfig, Throwable error) {
                if (PatchProxy.isSupport(new Object[]{offlineHornConfig, error}, this, changeQuickRedirect, false, "fba2bc0dd52202b99a3ed22ca70c4d0e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{offlineHornConfig, error}, this, changeQuickRedirect, false, "fba2bc0dd52202b99a3ed22ca70c4d0e");
                    return;
                }
                String message;
                try {
                    JSONObject result = new JSONObject();
                    int errorCode = 0;
                    // A non-null error gives errorCode 2019 and status "failed", with errMsg taken
                    // from the exception message, which may be null. Otherwise errorCode is 0 and
                    // errMsg is "succeed".
                    if (error != null) {
                        message = error.getMessage();
                        errorCode = 2019;
                        result.put("status", "failed");
                    } else {
                        message = "succeed";
                        result.put("status", "success");
                    }
                    result.put("errMsg", message);
                    result.put("errorCode", errorCode);
                    // Scope and group are read back from the config so the page can tell which
                    // entry finished.
                    result.put("scope", offlineHornConfig.a());
                    result.put("group", offlineHornConfig.b());
                    UpdateWebBundlesJsHandler.this.jsCallback(result);
                } catch (Throwable ignored) {
                }
            }
        };
    }

    public void triggerBundlesUpdate(List<OfflineHornConfig> list, String env) {
        if (PatchProxy.isSupport(new Object[]{list, env}, this, changeQuickRedirect, false, "e4606631ca339e9099c85e22c06e2f63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, env}, this, changeQuickRedirect, false, "e4606631ca339e9099c85e22c06e2f63");
            return;
        }
        // Holds code 2003 and is sent only if the puts, the update call or the plain callback
        // throws.
        JSONObject failResult = new JSONObject();
        try {
            failResult.put("status", "fail");
            failResult.put("errMsg", "not start update");
            failResult.put("errorCode", 2003);
            // The flag is true for any env other than exactly "production", including a missing
            // env.
            OfflineCenter.a().a(list, !"production".equals(env));
            // The success reply has no payload and goes out as soon as the update is handed off.
            // Results for each config arrive later through the listener.
            jsCallback();
        } catch (Exception ignored) {
            jsCallback(failResult);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a236e10b3f4ad265b1f0c4188e05172", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a236e10b3f4ad265b1f0c4188e05172");
        } else if (jsHost() == null) {
            jsCallbackErrorMsg("no host");
        } else {
            JSONArray data = jsBean().d.optJSONArray("data");
            // A missing or non-array "data" counts as length 0 and is answered with "no data".
            int length = data == null ? 0 : data.length();
            if (length == 0) {
                jsCallbackErrorMsg("no data");
                return;
            }
            OfflineHornConfig.IRequestListener requestListener = genRequestListener();
            List<OfflineHornConfig> configs = new LinkedList<>();
            String env = jsBean().d.optString("env");
            for (int i = 0; i < length; i++) {
                JSONObject item = data.optJSONObject(i);
                // One non-object entry rejects the whole request, and none of the configs built so
                // far are sent.
                if (item == null) {
                    jsCallbackErrorMsg("invalid data");
                    return;
                }
                OfflineHornConfig offlineHornConfig = new OfflineHornConfig();
                // optString returns an empty string for a missing key, so entries without a scope
                // or group are still queued.
                offlineHornConfig.a(item.optString("scope"));
                offlineHornConfig.b(item.optString("group"));
                offlineHornConfig.a(requestListener);
                configs.add(offlineHornConfig);
            }
            triggerBundlesUpdate(configs, env);
        }
    }
}
