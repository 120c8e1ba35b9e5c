/*
 * Holds the login mode in one static int, shared across the process, starting at 2 and read or
 * replaced through static accessors that do not check the value.
 */
package com.meituan.ssologin.config;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @Description 登录策略
 */
public class GlobalLoginPattern {
    // 当前登录模式
    public static int loginPattern = 2;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getLoginPattern() {
        return loginPattern;
    }

    public static void setLoginPattern(int login_pattern) {
        loginPattern = login_pattern;
    }
}
