/*
 * Forwards a caught throwable and a tag to CrashReporter.reportException after the usual
 * PatchProxy check.
 */
package com.meituan.android.mrn.utils;

import com.meituan.crashreporter.CrashReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CrashUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportCrash(String tag, Throwable throwable) {
        Object[] objArr = {tag, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a6d5f4b68e931f8e3b42bb177f2453a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a6d5f4b68e931f8e3b42bb177f2453a4");
            return;
        }
        // Any throwable from reporting is swallowed, so calling this from an error path never
        // raises a second failure; 1 and false are passed unchanged on every call.
        try {
            CrashReporter.reportException(throwable, 1, tag, false);
        } catch (Throwable unused) {
        }
    }
}
