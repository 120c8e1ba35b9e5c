// Stand-in for the Logan log-writer SDK (outside code, not served): a(text, type) and w(text, type)
// write the line to the Android log, tagged with its type; a(dates, id) asks for the logs of those
// days to be uploaded for that device, which is logged the same way.
package com.dianping.networklog;

import android.util.Log;

public final class Logan {
    public static void w(String text, int type) {
        Log.i("Logan", type + " " + text);
    }

    public static void a(String text, int type) {
        w(text, type);
    }

    public static void a(String[] dates, String unionId) {
        Log.i("Logan", "upload " + java.util.Arrays.toString(dates) + " for " + unionId);
    }
}
