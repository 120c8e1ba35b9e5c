package com.meituan.epassport.base.login;

/** Told when the account form is submitted. */
public interface OnAccountLoginListener {
    void onAccountLogin(String account, String password, boolean rememberPassword, int interCode);
}
