// Stand-in for the location SDK's host-app info (a location provider's SDK that no registry
// serves): the host's package name and version; no user id is known to the SDK here.
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.content.pm.PackageManager;

public final class ApplicationInfos {
    private static volatile ApplicationInfos instance;
    public final String platformName;
    public final String platformVersion;

    private ApplicationInfos(Context context) {
        platformName = context.getPackageName();
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(platformName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        platformVersion = version == null ? "" : version;
    }

    public static ApplicationInfos getInstance(Context context) {
        if (instance == null) {
            synchronized (ApplicationInfos.class) {
                if (instance == null) {
                    instance = new ApplicationInfos(context);
                }
            }
        }
        return instance;
    }

    public static String getUseridNoChannel() {
        return "";
    }
}
