package com.dianping.titans.utils;

import android.content.Context;

/** The web container's shared values: kept in the app's preferences, readable by its pages. */
public class StorageUtil {
    static final String FILE = "titans_shared_values";

    /** Keeps value under key; mode is the preference file's mode (0: the app's own). */
    public static void putSharedValue(Context context, String key, String value, int mode) {
        context.getSharedPreferences(FILE, mode).edit().putString(key, value).apply();
    }
}
