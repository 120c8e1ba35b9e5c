/* Stand-in for the MSI API portal's manifest helper (not served): the WeChat app id that the app
   declares as the application's "wxAppId" meta-data, or null when it declares none. */
package com.meituan.msi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ManifestUtil {
    private ManifestUtil() {
    }

    public static String getWxAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("wxAppId");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
