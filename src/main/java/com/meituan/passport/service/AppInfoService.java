package com.meituan.passport.service;

import android.content.Context;

/** Holds the application that the passport requests speak for; the passport screens set it. */
public class AppInfoService {
    private static final AppInfoService INSTANCE = new AppInfoService();
    private volatile Context context;

    public static AppInfoService getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** The app's version name ("" before init or when the package does not say). */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
