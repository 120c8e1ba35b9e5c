package com.dianping.titans.utils;

import android.util.Log;

/**
 * The web container's log of what its parts did.
 */
public final class TitansReporter {
    private TitansReporter() {
    }

    public static void b(String tag, String message) {
        Log.i(tag, message);
    }
}
