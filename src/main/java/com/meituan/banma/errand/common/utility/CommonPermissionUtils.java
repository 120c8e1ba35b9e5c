/*
 * Reports whether every runtime permission in a set is granted to the app. The varargs overload
 * wraps its array in a list and hands it to the list overload, which does the checking. Both
 * methods first let the Robust patch hook in changeQuickRedirect answer in their place.
 */
package com.meituan.banma.errand.common.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class CommonPermissionUtils {
    /**
     * Read at the start of each method here; when PatchProxy.isSupport accepts the call,
     * PatchProxy.accessDispatch supplies the return value and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检测用户是否授权所需要的权限
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        Object[] objArr = {context, permissions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e11b5def2cd978d76275691fb57de6da", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e11b5def2cd978d76275691fb57de6da")).booleanValue();
        }
        // Arrays.asList gives a fixed-size list view over the array, so a call with no permissions
        // reaches the list overload with an empty list and gets true.
        return hasPermissions(context, Arrays.asList(permissions));
    }

    /**
     * 检测用户是否授权所需要的权限
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull List<String> permissions) {
        Object[] objArr = {context, permissions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0e1febc1a05be2b3df2eaa949cd261c2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0e1febc1a05be2b3df2eaa949cd261c2")).booleanValue();
        }
        // Before API 23 (Android 6.0) permissions are granted at install time, so nothing is
        // checked and the answer is true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int result;
        for (String permission : permissions) {
            try {
                // A check that throws counts as granted: the error is logged and true is returned
                // at once, and the remaining permissions are never checked.
                result = ContextCompat.checkSelfPermission(context, permission);
            } catch (Throwable e) {
                CLogUtils.log("checkPermission error: ", e.getMessage());
                return true;
            }

            // Fails fast on the first permission that is not granted; with CAMERA denied, a list
            // [CAMERA, LOCATION] returns false without checking LOCATION.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        // Reached only when every listed permission was granted or the list was empty.
        return true;
    }
}
