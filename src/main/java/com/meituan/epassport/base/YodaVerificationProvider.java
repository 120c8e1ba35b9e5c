package com.meituan.epassport.base;

import com.meituan.android.yoda.plugins.NetEnvHook;
import com.meituan.android.yoda.plugins.YodaPlugins;
import com.meituan.epassport.base.network.EnvInfoHelper;

/** Points the risk verification at the same environment as the account server. */
public class YodaVerificationProvider {
    /** An environment outside EnvInfoHelper's table falls back to the first one. */
    public static void setEnv(int env) {
        final int index = env < 0 || env >= EnvInfoHelper.hostPriorities.length ? 0 : env;
        YodaPlugins.b().a(new NetEnvHook() {
            @Override
            public int getNetEnv() {
                return EnvInfoHelper.hostPriorities[index];
            }
        });
    }
}
