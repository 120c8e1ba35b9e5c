package com.meituan.passport.oauthlogin;

import android.content.Intent;

import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PassportPlugins;

/**
 * Reads what a third-party sign-in screen answers: the type, and a code or a token with its openId
 * (extras "type", "code", "access_token", "openid"), or the error it gives ("message").
 */
public class OAuthLoginProcessor {
    private static final OAuthLoginProcessor INSTANCE = new OAuthLoginProcessor();

    public static OAuthLoginProcessor getInstance() {
        return INSTANCE;
    }

    public OAuthResult getResult(Intent data) {
        if (data == null || data.getStringExtra("type") == null) {
            return null;
        }
        String type = data.getStringExtra("type");
        if (data.getStringExtra("code") != null) {
            return new OAuthResult(type, data.getStringExtra("code"));
        }
        String token = data.getStringExtra("access_token");
        return token == null ? null : new OAuthResult(type, token, data.getStringExtra("openid"));
    }

    public String getErrorMessage(Intent data) {
        return data == null ? null : data.getStringExtra("message");
    }

    /** The app's sign-in screen of this provider (the OAuth hook's), null without one. */
    public Intent getLoginIntent(String type) {
        OAuthHook hook = PassportPlugins.getInstance().getOAuthHook();
        return hook == null ? null : hook.getOAuthIntent(type);
    }
}
