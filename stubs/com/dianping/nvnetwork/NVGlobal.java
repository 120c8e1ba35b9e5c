/* Stand-in for the NV network SDK's global settings (not served): keeps what the app sets. */
package com.dianping.nvnetwork;

import android.content.Context;

public final class NVGlobal {
    private static Context context;
    private static int appId;
    private static String uuid;
    private static UnionidCallback unionidCallback;
    private static boolean debug;
    private static boolean background;
    private static boolean multiProcess;
    private static boolean wnsDisabled;
    private static int forceTunnel = -1;

    private NVGlobal() {
    }

    public interface UnionidCallback {
        String unionid();
    }

    public static synchronized void init(Context ctx, int id, int httpEnv, String deviceUuid, UnionidCallback callback) {
        context = ctx;
        appId = id;
        uuid = deviceUuid;
        unionidCallback = callback;
    }

    public static boolean isInit() {
        return context != null;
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

    /** The tunnel every request must take; -1 lets the SDK choose. */
    public static void setForceTunnel(int tunnel) {
        forceTunnel = tunnel;
    }

    public static void setBackgroundMode(boolean on) {
        background = on;
    }

    /** The app went to the background (true) or came back. */
    public static void d(boolean on) {
        setBackgroundMode(on);
    }

    public static Context b() {
        return context;
    }

    /** The device's push token: its union id, else its uuid. */
    public static String h() {
        String unionid = unionidCallback == null ? null : unionidCallback.unionid();
        return unionid == null || unionid.isEmpty() ? uuid : unionid;
    }

    /** The app's state for the tunnels: 10002 in the background, 10001 in the foreground. */
    public static int m() {
        return background ? 10002 : 10001;
    }

    /** Status of the SDK's own tunnel, which this stand-in does not open: disconnected. */
    public static int f() {
        return -10000;
    }
}
