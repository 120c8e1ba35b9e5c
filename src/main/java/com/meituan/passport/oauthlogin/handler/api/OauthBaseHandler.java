/*
 * Turns OAuth authorization results and bind-phone results into subclass callbacks or
 * OauthCallBack calls. Results arrive either directly or through OauthMsgBroadcastReceiver.
 * handleActivityResult reads the host activity through a weak reference, so once that activity is
 * gone every result is ignored. Authorization codes go to onOauthSuccess or onOauthError, and
 * bind-phone outcomes go to the callback field. receiver and receiverRegistered are shared state:
 * unregisterReceiver acts only while both show a registered receiver, then clears them, so a
 * repeated call does nothing.
 */
package com.meituan.passport.oauthlogin.handler.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.oauthlogin.OAuthLoginProcessor;
import com.meituan.passport.oauthlogin.R;
import com.meituan.passport.oauthlogin.handler.broadcast.OauthMsgBroadcastReceiver;
import com.meituan.passport.oauthlogin.handler.exception.OauthException;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.utils.LoganManager;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class OauthBaseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be non-null and paired with receiverRegistered set to true for unregisterReceiver to
     * act on it.
     */
    public OauthMsgBroadcastReceiver receiver;
    public boolean receiverRegistered;
    /**
     * Weak so that the handler does not keep the activity alive; a cleared reference makes
     * handleActivityResult drop every result.
     */
    public WeakReference<Activity> activityRef;
    public OauthServiceHandler.OauthCallBack callback;

    public abstract void onOauthSuccess(FragmentActivity activity, OAuthResult result);

    public abstract void onOauthError(String msg);

    public void unregisterReceiver() {
        // When PatchProxy reports support for this method id, the call goes to accessDispatch and
        // the body below is skipped; the same check opens each method in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 653905)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 653905);
            return;
        }
        Context ct = ContextSingleton.getContext();
        // All three checks must hold; after unregistering, both fields are reset, so a second call
        // or a missing context is a no-op.
        if (receiverRegistered && receiver != null && ct != null) {
            ct.unregisterReceiver(receiver);
            receiverRegistered = false;
            receiver = null;
            LoganManager.log("OauthBaseHandler.unregisterReceiver", "", "");
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 1578706)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 1578706);
            return;
        }
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                // 10000 / 10001: OAuth authorization result
                if (requestCode == 10000 || requestCode == 10001) {
                    if (resultCode == Activity.RESULT_OK) {
                        OAuthResult res = OAuthLoginProcessor.getInstance().getResult(data);
                        // A RESULT_OK whose data yields no result, or a host that is not a
                        // FragmentActivity, reports neither success nor error, and this branch
                        // leaves the receiver registered.
                        if (res != null && activity instanceof FragmentActivity) {
                            onOauthSuccess((FragmentActivity) activity, res);
                        }
                    } else {
                        // Unregistering comes before the error callback, so the failure path never
                        // leaves the receiver behind.
                        unregisterReceiver();
                        String error = OAuthLoginProcessor.getInstance().getErrorMessage(data);
                        onOauthError(error);
                    }
                } else if (requestCode == 11) {
                    // 11: bind phone result
                    if (resultCode == Activity.RESULT_OK) {
                        if (callback != null) {
                            callback.onSuccess();
                        }

                        LoganManager.log("OauthBaseHandler.onActivityResult", "bind phone success", "");
                    } else {
                        if (callback != null) {
                            callback.onFailure(new OauthException(Utils.getString(activity, R.string.passport_bind_phone_failed)));
                        }

                        LoganManager.log("OauthBaseHandler.onActivityResult", "bind phone failed", "");
                    }

                    // Runs after the callback for both bind outcomes.
                    unregisterReceiver();
                }
            }
        }
    }
}
