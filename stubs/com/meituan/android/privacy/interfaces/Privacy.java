// Stand-in for the privacy SDK's entry point: with no privacy service here, it hands out
// wrappers over the system services that the token asks for, and a permission guard that answers
// the system's own permission state (no prompt is shown, so a request answers that state too).
package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class Privacy {
    public static MtContentResolver createContentResolver(Context context, String token) {
        return context == null ? null : new MtContentResolver(context.getContentResolver());
    }

    public static IPermissionGuard createPermissionGuard() {
        return new IPermissionGuard() {
            @Override
            public int checkPermission(Context context, String permission, String token) {
                String system = permission != null && permission.startsWith("Camera")
                        ? "android.permission.CAMERA"
                        : permission != null && permission.startsWith("Storage")
                        ? "android.permission.WRITE_EXTERNAL_STORAGE" : permission;
                return context != null && system != null
                        && context.checkCallingOrSelfPermission(system) == PackageManager.PERMISSION_GRANTED ? 1 : -1;
            }

            @Override
            public void requestPermission(Activity activity, String permission, String token, IPermissionCallback callback) {
                callback.onResult(permission, checkPermission(activity, permission, token));
            }
        };
    }
}
