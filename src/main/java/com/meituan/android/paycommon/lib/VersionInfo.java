/*
 * Reports the library version as a fixed string, unless PatchProxy takes over the call first.
 */
package com.meituan.android.paycommon.lib;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public final class VersionInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    public static String getVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "84bf5380845ed1fb841a072a211b617e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "84bf5380845ed1fb841a072a211b617e");
        }
        // This is reached only when PatchProxy.isSupport is false. The value is a literal, so it
        // changes only by editing this line.
        return "5.3.1";
    }
}
