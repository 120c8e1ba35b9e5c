// Stand-in for the risk-verification SDK's environment hook: the app tells which server environment to use.
package com.meituan.android.yoda.plugins;

public interface NetEnvHook {
    int getNetEnv();
}
