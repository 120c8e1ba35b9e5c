/*
 * Answers whether the app may go on for a context: true unless the system reports the context
 * restricted and the enabled flag is off, with a hot patch able to take over the answer.
 */
package com.meituan.android.paybase.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppUtils {
    /**
     * Static and mutable: while true, restricted contexts are allowed as well.
     */
    public static boolean enabled = true;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAllowed(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = AppUtils.changeQuickRedirect;
        // Hands the call to a hot patch when one is installed
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "4439c2c87b8333ab124d301c4d819b56", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "4439c2c87b8333ab124d301c4d819b56")).booleanValue();
        } else if (!SystemInfoUtils.isRestricted(context) || enabled) {
            return true;
        } else {
            return false;
        }
    }
}
