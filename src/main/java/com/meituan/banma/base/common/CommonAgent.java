package com.meituan.banma.base.common;

import android.content.Context;

/** Holds the host that the start hands in (CommonBaseInitTask), for the base packages. */
public class CommonAgent {
    private static IHostContext host;
    private static boolean debug;

    public static void init(IHostContext hostContext, boolean isDebug) {
        host = hostContext;
        debug = isDebug;
    }

    public static Context getContext() {
        return host == null ? null : host.getApplication();
    }

    public static Context a() {
        return getContext();
    }
}
