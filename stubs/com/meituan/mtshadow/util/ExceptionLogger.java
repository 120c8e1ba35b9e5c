/* Stand-in for the shadow-report SDK's exception logger (not served): writes to the Android log. */
package com.meituan.mtshadow.util;

import android.util.Log;

public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Throwable throwable) {
        Log.w("mtshadow", throwable);
    }
}
