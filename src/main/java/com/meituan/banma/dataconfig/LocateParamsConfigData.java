/*
 * Typed accessor for the locationRepeatSecond setting, read through DataKeyManager's shared
 * instance.
 */
package com.meituan.banma.dataconfig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocateParamsConfigData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Integer getLocationRepeatSecond() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d4407f03b3608fa9e2626c1454ba4fd9", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "d4407f03b3608fa9e2626c1454ba4fd9");
        }
        // The cast succeeds only if the key's registered value type yields an Integer; an
        // unregistered key throws ClassNotMatchError before any cast.
        return (Integer) DataKeyManager.getInstance().getConfigValue("locationRepeatSecond");
    }
}
