// Stand-in for the privacy SDK's permission guard (not served by any registry). It maps the SDK's
// permission ids to Android permissions and asks the system: 1 when granted, -1 when not. There is
// no consent dialog here, so requestPermission answers at once with what the system holds.
package com.meituan.android.privacy.interfaces;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class PermissionGuard implements IPermissionGuard {
    private static final Map<String, String> PERMISSIONS = new HashMap<>();

    static {
        PERMISSIONS.put("Camera", Manifest.permission.CAMERA);
        PERMISSIONS.put("Storage", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PERMISSIONS.put("Calendar.write", Manifest.permission.WRITE_CALENDAR);
        PERMISSIONS.put("Locate.once", Manifest.permission.ACCESS_FINE_LOCATION);
        PERMISSIONS.put("Storage.read", Manifest.permission.READ_EXTERNAL_STORAGE);
        PERMISSIONS.put("Storage.write", Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public int checkPermission(Context context, String permissionId, String token) {
        String permission = PERMISSIONS.containsKey(permissionId) ? PERMISSIONS.get(permissionId) : permissionId;
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? 1 : -1;
    }

    @Override
    public void requestPermission(Activity activity, String permissionId, String token, IPermissionCallback callback) {
        callback.onResult(permissionId, checkPermission(activity, permissionId, token));
    }
}
