// Stand-in for the Logan log SDK: writes each line to the Android log instead of an uploaded file.
package com.dianping.networklog;

import android.content.Context;
import android.util.Log;

public class Logan {
    public static Context context;

    public static void init(Context ctx, int appId) {
        context = ctx;
    }

    public static void w(String log, int type) {
        Log.i("Logan", type + " " + log);
    }
}
