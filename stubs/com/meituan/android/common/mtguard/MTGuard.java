/* Stand-in for the MTGuard device-security SDK (a native SDK, not served): there is no secure element here, so it
   holds the context that init gives it and has no user identification to give (null). */
package com.meituan.android.common.mtguard;

import android.content.Context;

public final class MTGuard {
    private static Context context;

    private MTGuard() {
    }

    public static void init(Context ctx) {
        context = ctx;
    }

    public static byte[] userIdentification() {
        return null;
    }

    public static byte[] userIdentification(Context ctx) {
        return null;
    }
}
