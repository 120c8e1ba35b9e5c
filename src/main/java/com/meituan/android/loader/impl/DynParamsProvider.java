package com.meituan.android.loader.impl;

import android.content.Context;

import java.io.File;

/**
 * What the host app tells the loader about the user and the install: user id (a), channel (b) and
 * uuid (c). The apk hash, which also names the app build, is the md5 of the installed apk.
 */
public abstract class DynParamsProvider {

    public abstract long a(Context context);

    public abstract String b(Context context);

    public abstract String c(Context context);

    public long getUserId(Context context) {
        return a(context);
    }

    public String getChannel(Context context) {
        return b(context);
    }

    public String getUuid(Context context) {
        return c(context);
    }

    public String getApkHash(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        return apk == null ? "" : DynLoaderUtils.md5(new File(apk));
    }

    public String getAppHash(Context context) {
        return getApkHash(context);
    }

    public String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
