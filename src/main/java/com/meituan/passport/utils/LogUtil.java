package com.meituan.passport.utils;

import android.util.Log;

/** The passport's log of errors that a page catches and goes on past. */
public class LogUtil {

    public static void logError(Throwable e) {
        Log.e("passport", "caught", e);
    }
}
