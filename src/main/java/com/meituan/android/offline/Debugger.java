/*
 * Logs debug messages and Gson-serialized objects to the error log under the tag "offline", but
 * only after enable() sets the shared flag.
 */
package com.meituan.android.offline;

import android.util.Log;

import com.google.gson.Gson;

public final class Debugger {
    public static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static void log(String message) {
        if (enabled)
            Log.e("offline", message);
    }

    public static void logJson(Object object) {
        // An IncompatibleClassChangeError from Gson is swallowed, so the caller never crashes.
        try {
            if (enabled)
                Log.e("offline", new Gson().toJson(object));
        } catch (IncompatibleClassChangeError ignored) {
        }
    }
}
