// Stand-in for the Logan log SDK (outside code, not served): writes each line to the Android log,
// tagged with its type, instead of an uploaded file; a(dates, id), the request to upload the logs of
// those days for that device, is logged the same way.
package com.dianping.networklog;

import android.content.Context;
import android.util.Log;

public final class Logan {
    public static Context context;

    public static void init(Context ctx, int appId) {
        context = ctx;
    }

    public static void w(String text, int type) {
        Log.i("Logan", type + " " + text);
    }

    public static void w(String text, int type, String[] tags) {
        w((tags == null ? "" : java.util.Arrays.toString(tags) + " ") + text, type);
    }

    public static void write(String text, int type) {
        w(text, type);
    }

    public static void a(String text, int type) {
        w(text, type);
    }

    public static void a(String[] dates, String unionId) {
        Log.i("Logan", "upload " + java.util.Arrays.toString(dates) + " for " + unionId);
    }

    /** The same upload request as a(dates, unionId). */
    public static void s(String[] dates, String unionId) {
        a(dates, unionId);
    }
}
