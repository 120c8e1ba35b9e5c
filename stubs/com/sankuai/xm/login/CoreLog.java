// Stand-in for the IM SDK's core log (an IM provider's SDK that no registry serves): writes to the Android log.
package com.sankuai.xm.login;

import android.util.Log;

public final class CoreLog {
    private static final String TAG = "IMCore";

    private CoreLog() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
