/*
 * Reports login state as whether the string from PayBaseConfig.b().p() is non-empty;
 * Utils.isBankListEmpty branches on this result.
 */
package com.sankuai.conch.discount.common.utils;

import android.text.TextUtils;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isLoggedIn() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the dispatched Boolean is unboxed
        // and returned, and the body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "35504fd3c18fab67d47dd99680118858", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "35504fd3c18fab67d47dd99680118858")).booleanValue();
        }
        // Null and empty both count as logged out.
        if (!TextUtils.isEmpty(PayBaseConfig.b().p())) {
            return true;
        }
        return false;
    }
}
