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
}
