// Stand-in for the Logan log-writer SDK (outside code, not served): a(text, type) and w(text, type)
// write the line to the Android log, tagged with its type.
package com.dianping.networklog;

import android.util.Log;

public final class Logan {
    public static void w(String text, int type) {
        Log.i("Logan", type + " " + text);
    }

    public static void write(String text, int type) {
        w(text, type);
    }

    public static void a(String text, int type) {
        w(text, type);
    }
}
