/*
 * Answers permission questions. hasPermission asks ContextCompat whether a context holds one
 * permission, and hasReadSmsPermission applies it to READ_SMS. isAllGranted checks the result
 * array of a permission request.
 */
package com.meituan.passport.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.RestrictTo;
import android.support.v4.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * The annotation limits use of this class to its own library group.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class PermissionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasPermission(Context context, String permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, changeQuickRedirect, true, "9ccc3672275694691031c82d1b6b13b8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, permission}, null, changeQuickRedirect, true, "9ccc3672275694691031c82d1b6b13b8");
        }
        // A null context counts as not granted instead of reaching ContextCompat.
        if (null == context) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasReadSmsPermission(Context context) {
        return hasPermission(context, android.Manifest.permission.READ_SMS);
    }

    /** Whether every permission of a request was granted (none asked: false). */
    public static boolean isAllGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // For example, {PERMISSION_GRANTED, PERMISSION_DENIED} stops at the second entry and
        // returns false, while {PERMISSION_GRANTED} returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
