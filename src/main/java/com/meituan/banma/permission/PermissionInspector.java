/*
 * Checks and requests runtime permissions. hasPermissions is true below Android M. Otherwise, each
 * listed permission that maps to an app op must pass a noteProxyOp check and a self-permission
 * check, and one failure makes the whole answer false. hasAlwaysDeniedPermission combines
 * hasPermissions with PermissionRequest.needsRationale to find permissions the system will no
 * longer ask for. The other methods only build PermissionRequest and dialog objects.
 */
package com.meituan.banma.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.banma.permission.helper.PermissionHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

public class PermissionInspector {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        Object[] objArr = {context, permissions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The varargs form wraps the array with Arrays.asList and delegates to the List overload.
        return PatchProxy.isSupport(objArr, null, redirect, 824516) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, 824516)).booleanValue() : hasPermissions(context, Arrays.asList(permissions));
    }

    public static boolean hasPermissions(@NonNull Context context, @NonNull List<String> list) {
        Object[] objArr = {context, list};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 2891598)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, redirect, 2891598)).booleanValue();
        }
        // Before Android M permissions are granted at install, so no check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : list) {
            String permissionToOp = AppOpsManagerCompat.permissionToOp(permission);
            // A permission with no app op skips both checks entirely. For example, a list made
            // only of such permissions returns true.
            if (TextUtils.isEmpty(permissionToOp)) {
                continue;
            } else {
                try {
                    // A result of 1, AppOpsManagerCompat.MODE_IGNORED, fails the list at once. If
                    // the call throws, the error is only logged and the self-permission check
                    // still runs.
                    if (AppOpsManagerCompat.noteProxyOp(context, permissionToOp, context.getPackageName()) == 1) {
                        return false;
                    }
                } catch (Throwable e) {
                    Log.e("noteProxyOp error: ", String.valueOf(e.getMessage()));
                }
                int checkSelfPermission;
                try {
                    checkSelfPermission = ContextCompat.checkSelfPermission(context, permission);
                } catch (Throwable e) {
                    Log.e("checkPermission error: ", String.valueOf(e.getMessage()));
                    // An error here returns true immediately, so later permissions in the list are
                    // never checked.
                    return true;
                }
                // Any value other than PERMISSION_GRANTED fails the whole list.
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        // Reached when the list is empty, or when every permission either had no app op or passed
        // both checks.
        return true;
    }

    public static PermissionRequest with(@NonNull Context context) {
        return new PermissionRequest(context);
    }

    /** Whether a denied permission will no longer be asked for by the system (denied for good). */
    public static boolean hasAlwaysDeniedPermission(@NonNull Activity activity, @NonNull List<String> deniedPermissions) {
        // The scan stops at the first permission that is not held and needs no rationale. A denied
        // permission that still needs a rationale does not count.
        for (String permission : deniedPermissions) {
            if (!hasPermissions(activity, permission)
                    && !PermissionRequest.needsRationale(activity, Arrays.asList(permission))) {
                return true;
            }
        }
        return false;
    }

    /** The dialog that sends the user to the app's system settings, returning under requestCode. */
    public static SettingDialog defaultSettingDialog(@NonNull Activity activity, int requestCode) {
        return new SettingDialog(activity, new SettingExecutor(new PermissionHelper(activity), requestCode));
    }

    public static RationaleDialog rationaleDialog(@NonNull Context context, @NonNull Rationale rationale) {
        return new RationaleDialog(context, rationale);
    }
}
