/* Stand-in for the NV network SDK's log (not served): writes to the Android log. */
package com.dianping.nvnetwork.util;

public final class Log {
    private Log() {
    }

    public static void a(String text) {
        android.util.Log.d("nvnetwork", text);
    }

    public static void b(String text) {
        android.util.Log.i("nvnetwork", text);
    }

    public static void b(String tag, String text) {
        android.util.Log.i(tag, text);
    }
}
