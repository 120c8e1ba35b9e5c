package com.meituan.ssologin;

/** The SSO server environment that the login SDK talks to. */
public enum HostType {
    PROD, PPE, TEST
}
