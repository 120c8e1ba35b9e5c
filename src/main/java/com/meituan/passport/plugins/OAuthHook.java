package com.meituan.passport.plugins;

import android.content.Intent;

import com.meituan.passport.oauthlogin.OAuthLoginProcessor;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.pojo.OAuthItem;

import java.util.Collections;
import java.util.List;

/** The app's settings for signing in with another account (OAuth). */
public abstract class OAuthHook {
    /** The app's QQ app id. */
    public abstract String a();

    /** The QQ client id of the OAuth requests: the app's QQ app id. */
    public String getQQClientId() {
        return a();
    }

    /** The ways to log in with another account that the app offers (none unless it says so). */
    public List<OAuthItem> getOAuthItems() {
        return Collections.emptyList();
    }

    /** The provider's sign-in screen for this type; null when no provider is on the phone. */
    public Intent getOAuthIntent(String type) {
        return null;
    }

    /** The sign-in result that the provider's screen answered: type, and code or token and openId. */
    public OAuthResult parseResult(Intent data) {
        return OAuthLoginProcessor.getInstance().getResult(data);
    }

    /** The result of a provider screen that answered neither OK nor cancel. */
    public OAuthResult parseFallbackResult(Intent data) {
        return parseResult(data);
    }

    /** Why the provider's sign-in was cancelled, as it says. */
    public String parseCancelMessage(Intent data) {
        return OAuthLoginProcessor.getInstance().getErrorMessage(data);
    }

    /** Whether the OAuth login sends the device fingerprint (off unless the app says so). */
    public boolean isOpenFingerprint() {
        return false;
    }

    /** The type that the QQ login is sent under; null for the default ("qq"). */
    public String getQQOauthType() {
        return null;
    }
}
