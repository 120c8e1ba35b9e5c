package com.meituan.passport;

import android.util.Log;

/** Whether the passport SDK prints its debug lines: on when the "passport" log tag is set to DEBUG. */
public class Config {

    public static boolean isDebug() {
        return Log.isLoggable("passport", Log.DEBUG);
    }
}
