/*
 * JavaScript bridge handler that replies to the page with AppInfo.encryptPrintInfo under the key
 * waimaiFingerprint. If that value is null or empty, it only logs and never calls jsCallback, so
 * the page gets no reply at all.
 */
package com.meituan.banma.paotui.jshandler;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.banma.paotui.AppInfo;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWaimaiFingerprintHandler extends BaseJsHandler {
    public static final String TAG = "GetWaimaiFingerprintHandler";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.dianping.titans.js.jshandler.BaseJsHandler
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ef8aa66c7c42d4f9b14b3d8e08992d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ef8aa66c7c42d4f9b14b3d8e08992d1");
            return;
        }
        LogUtils.log(TAG, (Object) "GetWaimaiFingerprintHandler exec");
        JSONObject jSONObject = new JSONObject();
        // TextUtils.isEmpty treats both null and an empty string as missing.
        if (!TextUtils.isEmpty(AppInfo.encryptPrintInfo)) {
            // If put throws, the error is logged and the callback still runs below with an empty
            // JSON object.
            try {
                jSONObject.put("waimaiFingerprint", AppInfo.encryptPrintInfo);
            } catch (JSONException e) {
                LogUtils.error(TAG, Log.getStackTraceString(e));
            }
            jsCallback(jSONObject);
            return;
        }
        // This path ends without jsCallback, so a caller waiting for a response receives none.
        LogUtils.log(TAG, (Object) "AppInfo.encryptPrintInfo is null");
    }
}
