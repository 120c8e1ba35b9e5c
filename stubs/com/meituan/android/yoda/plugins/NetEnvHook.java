// Stand-in for the risk-verification SDK's environment hook: the app tells which server environment to use.
// A hook that does not choose answers the production environment (1), which callers reach through super.
package com.meituan.android.yoda.plugins;

public abstract class NetEnvHook {
    public int getNetEnv() {
        return 1;
    }
}
