/* Stand-in for the shadow-report SDK's entry (not served). init keeps the app context and the user
   callback; sniffEnv answers the environment value that the SDK sniffed for a path, kept in the
   "mtshadow_env" preferences of the app under that path (none is sniffed here, so the default). */
package com.meituan.mtshadow;

import android.content.Context;

public final class MTShadowManager {
    private static volatile Context context;
    private static volatile UserInfoCallback userInfo;

    private MTShadowManager() {
    }

    public static void init(Context ctx, UserInfoCallback callback, boolean debug) {
        context = ctx == null ? null : ctx.getApplicationContext();
        userInfo = callback;
        BuildEnv.debug = debug;
    }

    public static UserInfoCallback getUserInfo() {
        return userInfo;
    }

    public static String sniffEnv(String path, String def) {
        Context ctx = context;
        if (ctx == null) {
            return def;
        }
        return ctx.getSharedPreferences("mtshadow_env", Context.MODE_PRIVATE).getString(path, def);
    }
}
