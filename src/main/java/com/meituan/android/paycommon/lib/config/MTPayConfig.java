package com.meituan.android.paycommon.lib.config;

import android.content.Context;

/**
 * Holds the host app's provider for the pay screens; the app sets it once at start.
 */
public final class MTPayConfig {
    private static Context context;
    private static MTPayProvider provider;

    private MTPayConfig() {
    }

    public static void a(Context appContext, MTPayProvider mtPayProvider) {
        context = appContext == null ? null : appContext.getApplicationContext();
        provider = mtPayProvider;
    }

    public static MTPayProvider a() {
        return provider;
    }

    public static MTPayProvider getProvider() {
        return provider;
    }

    public static MTPayProvider getInstance() {
        return provider;
    }

    public static Context getContext() {
        return context;
    }
}
