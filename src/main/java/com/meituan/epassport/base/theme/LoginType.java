package com.meituan.epassport.base.theme;

/** Which login tabs the login screen shows, in this order. */
public enum LoginType {
    ACCOUNT,
    MOBILE,
    ACCOUNT_MOBILE,
    MOBILE_ACCOUNT
}
