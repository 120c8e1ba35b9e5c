package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.singleton.ContextSingleton;

/** The container's environment switches. */
public final class Environments {
    /** Whether the container's logs also go to the console and the Android log: on in a debuggable build of the app. */
    public static boolean b = isDebuggable();

    private Environments() {
    }

    private static boolean isDebuggable() {
        Context context = ContextSingleton.getInstance();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
