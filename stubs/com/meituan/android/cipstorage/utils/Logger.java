/* Stand-in for the storage library's debug logger (not served): joins the parts of a message and writes it to the Android log. */
package com.meituan.android.cipstorage.utils;

import android.util.Log;

public final class Logger {
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part).append(' ');
        }
        Log.d(tag, message.toString().trim());
    }
}
