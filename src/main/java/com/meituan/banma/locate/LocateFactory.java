/*
 * Maps an integer provider code to an ILocate source and passes the listener and context straight
 * to the chosen constructor. Code 0 gives LocateSystemGps, 1 gives LocateTencent and 2 gives
 * LocateMt.
 */
package com.meituan.banma.locate;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocateFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ILocate createLocate(int i, @NonNull ILocate.ILocationUpdateListener listener, @NonNull Context context) {
        Object[] objArr = {new Integer(i), listener, context};
        ChangeQuickRedirect changeQuickRedirect = LocateFactory.changeQuickRedirect;
        // Because the method is static, null is passed as the target and true as the static flag.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "22ab793280ae62ef1e053208f94cb911", 4611686018427387904L)) {
            return (ILocate) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "22ab793280ae62ef1e053208f94cb911");
        }
        switch (i) {
            case 0:
                return new LocateSystemGps(context, listener);
            case 1:
                return new LocateTencent(context, listener);
            case 2:
                return new LocateMt(context, listener);
            default:
                // Any other code, such as -1 or 3, also yields LocateTencent, so it is the default
                // source.
                return new LocateTencent(context, listener);
        }
    }
}
