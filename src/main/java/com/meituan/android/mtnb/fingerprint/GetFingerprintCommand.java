/*
 * Answers a fingerprint request by asking an OnGetFingerprintListener for a fingerprint string and
 * wrapping it in a FingerprintResponse. The current Activity is asked first when it implements the
 * listener; otherwise the listener held by the bridge is used. The result code is set to 10 and
 * the response object is returned as the command's result.
 */
package com.meituan.android.mtnb.fingerprint;

import android.app.Activity;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetFingerprintCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect patchRedirect;

    class FingerprintData {
        String fingerprint;
    }

    /**
     * Shape of the returned object: this body always sets code 0 and message ok, and data stays
     * null when no listener was found.
     */
    class FingerprintResponse {
        int code;
        String message;
        FingerprintData data;
    }

    @Override
    protected Object buildResult(JsNativeCommandResult result) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4161)) {
            return PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 4161);
        }

        Activity acg = getBridge().getActivity();
        FingerprintResponse response = new FingerprintResponse();
        response.code = 0;
        response.message = "ok";

        FingerprintData data = new FingerprintData();

        // The Activity takes precedence. The bridge's listener is consulted only when the Activity
        // is absent or doesn't implement the interface.
        if (acg != null && (acg instanceof OnGetFingerprintListener)) {
            OnGetFingerprintListener lsn = (OnGetFingerprintListener) acg;
            data.fingerprint = lsn.onGetFingerprint();
            response.data = data;
        } else {
            JsBridge jb = getBridge();
            if (jb != null) {
                OnGetFingerprintListener lsn = jb.getFingerprintListener();
                if (lsn != null) {
                    data.fingerprint = lsn.onGetFingerprint();
                    response.data = data;
                }
            }
        }
        result.setCode(10);
        return response;
    }

}
