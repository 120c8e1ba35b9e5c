/* Stand-in for the long-connection network SDK's global settings (not served): keeps what the app sets; isInit tells
   whether init has run. */
package com.dianping.nvnetwork;

import android.content.Context;

public final class NVGlobal {
    private static volatile boolean initialized;
    private static boolean debug;
    private static boolean background;
    private static boolean multiProcess;
    private static boolean wnsDisabled;

    private NVGlobal() {
    }

    public interface UnionidCallback {
        String unionid();
    }

    public static boolean isInit() {
        return initialized;
    }

    public static synchronized void init(Context context, int appId, int httpEnv, String uuid, UnionidCallback callback) {
        initialized = true;
    }

    public static void setMultiProcessSupport(boolean on) {
        multiProcess = on;
    }

    public static void disableWns(boolean disabled) {
        wnsDisabled = disabled;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void setBackgroundMode(boolean on) {
        background = on;
    }
}
