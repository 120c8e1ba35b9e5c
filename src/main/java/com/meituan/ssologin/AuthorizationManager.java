package com.meituan.ssologin;

import android.app.Activity;
import android.content.Intent;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.ssologin.callback.AuthorizationListener;
import com.meituan.ssologin.view.activity.AuthorizationActivity;

/** Asks the signed-in SSO session for an ssoid for a client: the listener hears the result. */
public class AuthorizationManager {
    public static void login(Activity activity, String clientId, AuthorizationListener listener) {
        AuthorizationInstance.INSTANCE.getListeners().add(listener);
        Intent intent = new Intent(activity, AuthorizationActivity.class);
        intent.putExtra("key_client_id", clientId);
        HijackActivityApi.startActivity(activity, intent);
    }
}
