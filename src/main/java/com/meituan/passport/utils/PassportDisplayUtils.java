package com.meituan.passport.utils;

import android.content.res.Configuration;

import com.meituan.android.singleton.ContextSingleton;

public class PassportDisplayUtils {

    /** The kind of screen: 3 a large one (at least 600dp on its short side), else 1 (a phone's). */
    public static int getScreenType() {
        Configuration configuration = ContextSingleton.getInstance().getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600 ? 3 : 1;
    }
}
