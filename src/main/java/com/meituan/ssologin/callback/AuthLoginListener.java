package com.meituan.ssologin.callback;

/** An authorization listener that also hears why an authorized login failed. */
public interface AuthLoginListener extends AuthorizationListener {
    void onAuthLoginError(int code, String desc);
}
