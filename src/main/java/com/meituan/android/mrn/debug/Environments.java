package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;

/** The container's environment switches. */
public final class Environments {
    /** Whether the container's logs also go to the console and the Android log: on in a debuggable build of the app. */
    public static boolean b = isDebuggable();
    /** Whether this is a debug build of the app (debug screens use the test server). */
    public static boolean debug = b;
    /** Whether this is a release build: the dev screens then change no installed bundle. */
    public static boolean RELEASE_FLAG = !b;
    private static final String KEY_DEBUG_KIT = "mrn_debug_kit";

    private Environments() {
    }

    /** Whether the developer has turned the debug kit on; kept in the container's storage. */
    public static boolean isDebugKitEnabled(Context context) {
        return Boolean.parseBoolean(MRNCIPStorageCenter.b(context, KEY_DEBUG_KIT, "false"));
    }

    public static void setDebugKitEnabled(Context context, boolean enabled) {
        MRNCIPStorageCenter.a(context, KEY_DEBUG_KIT, String.valueOf(enabled));
    }

    private static boolean isDebuggable() {
        Context context = ContextSingleton.getInstance();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
