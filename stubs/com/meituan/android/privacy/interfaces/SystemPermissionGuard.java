/* Stand-in for the privacy SDK's default permission guard (not served). The SDK's permission ids
   ("Locate.once", "Storage.write", "Camera" ...) stand for Android permissions; a check answers
   2 when the app holds all of them and -7 otherwise, and a request asks the system only through
   the app's screens, so it answers the current check. */
package com.meituan.android.privacy.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class SystemPermissionGuard implements IPermissionGuard {
    public static final int GRANTED = 2;
    public static final int DENIED = -7;

    static String[] androidPermissions(String id) {
        String key = id == null ? "" : id.toLowerCase();
        if (key.startsWith("locate")) {
            return new String[]{"android.permission.ACCESS_FINE_LOCATION"};
        }
        if (key.startsWith("storage")) {
            return new String[]{key.endsWith("read") ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.WRITE_EXTERNAL_STORAGE"};
        }
        if (key.startsWith("camera")) {
            return new String[]{"android.permission.CAMERA"};
        }
        if (key.startsWith("microphone")) {
            return new String[]{"android.permission.RECORD_AUDIO"};
        }
        if (key.startsWith("phone")) {
            return new String[]{"android.permission.CALL_PHONE"};
        }
        if (key.startsWith("contacts")) {
            return new String[]{"android.permission.READ_CONTACTS"};
        }
        return key.startsWith("android.permission.") ? new String[]{id} : new String[0];
    }

    @Override
    public int checkPermission(Context context, String permissionId, String token) {
        if (context == null) {
            return DENIED;
        }
        for (String permission : androidPermissions(permissionId)) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return DENIED;
            }
        }
        return GRANTED;
    }

    @Override
    public void requestPermission(Activity activity, String permissionId, String token, IPermissionCallback callback) {
        if (callback != null) {
            callback.onResult(permissionId, checkPermission(activity, permissionId, token));
        }
    }
}
