/*
 * Reports whether an activity holds a runtime permission, and counts a device below Android 6.0 or
 * a null activity as granted. hasPermission wraps the single check result in a one-element array
 * and passes it to allPermissionsGranted. That method fails on a null or empty array and on any
 * denied entry.
 */
package com.sankuai.conch.discount.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RuntimePermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasPermission(Activity activity, String permission) {
        Object[] objArr = {activity, permission};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "a8903a1a155e9d96b5e38d4f726efac7", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "a8903a1a155e9d96b5e38d4f726efac7")).booleanValue();
        }
        // Before API 23 (M), permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity == null) {
            return true;
        }
        // checkSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED, so the one-element
        // array passes exactly when that single result is granted.
        return allPermissionsGranted(new int[]{activity.checkSelfPermission(permission)});
    }

    private static boolean allPermissionsGranted(int[] grantResults) {
        Object[] objArr = {grantResults};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "eaeb0b8cbe5ab600be9aa63526f6482a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "eaeb0b8cbe5ab600be9aa63526f6482a")).booleanValue();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            // A null or empty array gives false, so having no results never counts as granted.
            if (grantResults == null || grantResults.length < 1) {
                return false;
            }
            // Only an exact PERMISSION_DENIED fails; any other value counts as granted.
            for (int grantResult : grantResults) {
                // One denied entry fails the whole set.
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
            return true;
        }
    }
}
