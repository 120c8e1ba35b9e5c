package com.dianping.sharkpush;

import android.util.Log;

/**
 * Log lines of the shark push channel.
 */
public final class PushUtils {
    private PushUtils() {
    }

    public static void w(String tag, String text) {
        Log.w(tag, text);
    }
}
