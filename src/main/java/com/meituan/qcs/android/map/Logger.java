/*
 * Writes a debug message under the MAP_LOG tag only when that tag is loggable at DEBUG, returning
 * Log.d's result.
 */
package com.meituan.qcs.android.map;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Logger {
    public static ChangeQuickRedirect redirect;
    public static int log(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, redirect, true, "6735b87182d4b3646a8f066528ca2267", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{msg}, null, redirect, true, "6735b87182d4b3646a8f066528ca2267");
        }
        if (Log.isLoggable("MAP_LOG", Log.DEBUG)) {
            return Log.d("MAP_LOG", msg);
        } else {
            // -1 signals the message was skipped because DEBUG is not loggable for MAP_LOG.
            return -1;
        }
    }

}
