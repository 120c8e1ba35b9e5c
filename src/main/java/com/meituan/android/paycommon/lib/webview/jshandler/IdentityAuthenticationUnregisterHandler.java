/*
 * Copies the integer "result" argument from the page into a RESULT_OK Intent and sets it as the
 * host Activity's result.
 */
package com.meituan.android.paycommon.lib.webview.jshandler;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paycommon.lib.webview.PayBaseJSHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IdentityAuthenticationUnregisterHandler extends PayBaseJSHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IdentityAuthenticationUnregisterHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ca39d593ad70a6c2e26d3505f2c223a7",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ca39d593ad70a6c2e26d3505f2c223a7");
            return;
        }
        // Without an Activity nothing is set, and neither branch calls back to the page.
        if (jsHost().getActivity() != null) {
            // optInt yields 0 when the key is absent or not a number, so in that case the Activity
            // receives 0 under "result".
            int bankId = jsBean().argsJson.optInt("result");
            Intent intent = new Intent();
            intent.putExtra("result", bankId);
            jsHost().getActivity().setResult(Activity.RESULT_OK, intent);
        }
    }

}
