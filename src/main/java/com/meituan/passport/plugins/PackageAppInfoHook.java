package com.meituan.passport.plugins;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meituan.passport.PassportUIConfig;
import com.meituan.passport.service.AppInfoService;

/**
 * The app's information when the app registers no AppInfoHook: its version from the package, its
 * passport app id as the app set it at start (PassportUIConfig; 0 when not a number), Android (1).
 */
public class PackageAppInfoHook extends AppInfoHook {

    @Override
    public int getAppId() {
        try {
            return Integer.parseInt(String.valueOf(PassportUIConfig.getAppId()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getAppType() {
        return 0;
    }

    @Override
    public int getPlatformId() {
        return 1;
    }

    @Override
    public int getVersionCode() {
        Context context = AppInfoService.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
