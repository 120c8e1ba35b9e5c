/* Stand-in for the MTGuard security SDK (a native device-security SDK, not served): init keeps the
   application context; there is no native guard here. */
package com.meituan.android.common.mtguard;

import android.content.Context;

public final class MTGuard {
    private static volatile Context context;

    private MTGuard() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static boolean isInit() {
        return context != null;
    }
}
