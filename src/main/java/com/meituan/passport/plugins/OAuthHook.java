package com.meituan.passport.plugins;

/** The app's settings for signing in with another account (OAuth). */
public abstract class OAuthHook {
    /** The app's QQ app id. */
    public abstract String a();

    /** The QQ client id of the OAuth requests: the app's QQ app id. */
    public String getQQClientId() {
        return a();
    }
}
