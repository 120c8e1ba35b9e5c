/*
 * Stand-in for the passport SDK's login pages as destinations of its navigation graph (the package
 * is not in the sources, and neither is the graph).
 */
package com.meituan.passport.mtui.login;

public enum LoginNavigateType {
    DynamicAccount,
    AccountPassword,
    ChinaMobile;

    public int navigationId() {
        return ordinal() + 1;
    }

    public int getNavigationId() {
        return navigationId();
    }
}
