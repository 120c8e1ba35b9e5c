/*
 * Forwards OAuth callback broadcasts to an OauthBaseHandler, so results produced outside the
 * activity reach the same handleActivityResult path as activity results. It acts only when
 * baseHandler is set and the intent action matches the callback action.
 */
package com.meituan.passport.oauthlogin.handler.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.passport.oauthlogin.handler.api.OauthBaseHandler;
import com.meituan.passport.utils.LoganManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OauthMsgBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    public OauthBaseHandler baseHandler;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 900499)) {
            if (context != null && intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                // Missing extras default to 0, which matches none of the handled request codes, so
                // such a broadcast is only logged and then dropped.
                int resultCode = intent.getIntExtra("key_result_code", 0);
                int requestCode = intent.getIntExtra("key_result_request_code", 0);
                if (action.equals("com.meituan.passport.action.oauth.msg.callback") && baseHandler != null) {
                    LoganManager.log("OauthMsgBroadcastReceiver.onReceive", "resultCode = " + resultCode, "requestCode = " + requestCode);
                    // These are the three codes handleActivityResult branches on; the whole intent
                    // is passed as the result data so the processor can read the result or error
                    // extras from it.
                    if (requestCode == 10000 || requestCode == 11 || requestCode == 10001) {
                        baseHandler.handleActivityResult(requestCode, resultCode, intent);
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 900499);
        }
    }
}
