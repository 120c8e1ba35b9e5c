// Stand-in for the Carrier log-upload SDK (outside code, not served): writes each entry to the
// Android log under its tag.
package com.meituan.qcs.carrier;

import android.util.Log;

public final class Carrier {
    public static void log(String tag, String event, String msg, boolean immediate) {
        Log.i(tag, "[" + event + "]" + msg);
    }
}
