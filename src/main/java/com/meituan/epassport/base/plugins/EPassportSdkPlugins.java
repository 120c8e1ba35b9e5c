package com.meituan.epassport.base.plugins;

import com.meituan.epassport.base.plugins.callbacks.EPassportLoginHook;
import com.meituan.epassport.base.plugins.callbacks.EPassportSignUpHook;
import com.meituan.epassport.base.plugins.callbacks.EPassportTokenRefreshHook;

/**
 * The hooks through which the app takes over the SDK's login, sign-up and token events; each
 * default hook leaves the SDK's own handling in place.
 */
public class EPassportSdkPlugins {
    private static EPassportLoginHook loginHook = new EPassportLoginHook();
    private static final EPassportSignUpHook plugin = new EPassportSignUpHook();
    private static final EPassportTokenRefreshHook tokenRefreshHook = new EPassportTokenRefreshHook();

    public static EPassportLoginHook getLoginHook() {
        return loginHook;
    }

    public static void registerLoginHook(EPassportLoginHook hook) {
        loginHook = hook;
    }

    public static EPassportSignUpHook getPlugin() {
        return plugin;
    }

    public static EPassportTokenRefreshHook getTokenRefreshHook() {
        return tokenRefreshHook;
    }
}
