// Stand-in for the privacy SDK's entry point: with no privacy service here, it hands out
// wrappers over the system services that the token asks for, and the app's default permission
// guard (ShellPermission).
package com.meituan.android.privacy.interfaces;

import android.content.Context;

import com.meituan.android.privacy.interfaces.def.permission.ShellPermission;

public class Privacy {
    public static MtContentResolver createContentResolver(Context context, String token) {
        return context == null ? null : new MtContentResolver(context.getContentResolver());
    }

    public static MtWifiManager createWifiManager(Context context, String token) {
        return context == null ? null : new MtWifiManager(
                (android.net.wifi.WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE), context, token);
    }

    public static IPermissionGuard createPermissionGuard() {
        return ShellPermission.getInstance();
    }
}
