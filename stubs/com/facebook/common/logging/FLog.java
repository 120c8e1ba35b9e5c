/* Stand-in for React Native (a JS engine host that cannot run here): only the members that the project calls. */
package com.facebook.common.logging;

import android.util.Log;

/** React Native's log. */
public class FLog {
    /** An error with its cause. */
    public static void c(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
