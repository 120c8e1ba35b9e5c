/*
 * Checks a runtime permission through the privacy library's permission guard and reduces the
 * guard's integer result to a boolean.
 */
package com.meituan.banma.paotui.permission;

import android.content.Context;
import android.support.annotation.Nullable;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrandPermissionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasPermission(@Nullable Context ctx, String permission, String opStr) {
        Object[] objArr = {ctx, permission, opStr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a hot patch is registered for this method, PatchProxy runs it and the patch's
        // result is returned in place of the body below.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8088305)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8088305)).booleanValue();
        }
        try {
            // Only a strictly positive guard code counts as granted; zero and negative codes both
            // give false.
            if (Privacy.createPermissionGuard().checkPermission(ctx, permission, opStr) > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtils.errorObject("Permission", e);
            return false;
        }
    }
}
