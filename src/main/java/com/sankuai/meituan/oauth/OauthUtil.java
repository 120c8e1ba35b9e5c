/*
 * Checks whether the QQ client is installed by asking the package manager for its package; an
 * unknown package means not installed.
 */
package com.sankuai.meituan.oauth;

import android.content.Context;
import android.content.pm.PackageManager;

public class OauthUtil {
    public static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
