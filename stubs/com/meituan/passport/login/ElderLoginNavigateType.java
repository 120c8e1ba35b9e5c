/*
 * Stand-in for the passport SDK's elder-mode login pages as destinations of its navigation graph
 * (the package is not in the sources, and neither is the graph).
 */
package com.meituan.passport.login;

public enum ElderLoginNavigateType {
    DynamicAccount,
    AccountPassword,
    ChinaMobile;

    public int getPath() {
        return 100 + ordinal();
    }
}
