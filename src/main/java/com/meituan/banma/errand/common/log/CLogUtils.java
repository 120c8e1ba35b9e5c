package com.meituan.banma.errand.common.log;

import android.util.Log;

/** The errand module's log: each line goes to the system log under its tag. */
public class CLogUtils {
    public static void log(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }
}
