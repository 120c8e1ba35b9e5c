// Stand-in for the download library's log helper (not served): debug lines go to the Android log.
package com.dianping.starman.util;

public final class Log {
    private Log() {
    }

    public static void debug(String message) {
        android.util.Log.d("starman", message);
    }
}
