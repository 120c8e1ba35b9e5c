/*
 * Writes a debug line under the tag "CrashReporter", but only while CrashReporter.debug is true;
 * otherwise the message is dropped.
 */
package com.meituan.crashreporter.util;

import android.util.Log;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void log(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports that changeQuickRedirect takes this call, it is dispatched there
        // and nothing is logged here.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "99a01bb76898eff34ac484e0229b2a62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "99a01bb76898eff34ac484e0229b2a62");
        } else if (CrashReporter.debug) {
            Log.d("CrashReporter", message);
        }
    }
}
