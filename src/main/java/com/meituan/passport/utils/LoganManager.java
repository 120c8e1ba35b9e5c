package com.meituan.passport.utils;

import com.dianping.networklog.Logan;

/** Writes the passport SDK's trace lines (where, what, detail) to the app's Logan log. */
public class LoganManager {
    /** The Logan type of passport lines. */
    static final int TYPE = 3;

    public static void log(String where, String what, String detail) {
        Logan.w("passport " + where + " " + what + " " + detail, TYPE);
    }
}
