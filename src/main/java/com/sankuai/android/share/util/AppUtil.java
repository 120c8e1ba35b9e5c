package com.sankuai.android.share.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the apps that the share channels hand on to are installed.
 */
public final class AppUtil {
    public static final String WEIXIN_PACKAGE = "com.tencent.mm";

    private AppUtil() {
    }

    /** Whether WeChat is installed. */
    public static boolean a(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
