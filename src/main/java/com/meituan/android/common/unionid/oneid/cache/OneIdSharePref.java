/*
 * Stores and reads one device id string in a private preferences file, through a lazily created
 * singleton that is shared across the process.
 */
package com.meituan.android.common.unionid.oneid.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the device's one id in the app's preferences.
 */
public final class OneIdSharePref {
    private static final String FILE = "oneid_cache";
    private static final String KEY_ONE_ID = "oneid";
    private static volatile OneIdSharePref instance;

    private final SharedPreferences prefs;

    /**
     * The singleton keeps only the application context, so it holds no activity, and any Context
     * passed to later getInstance calls is ignored.
     */
    private OneIdSharePref(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static OneIdSharePref getInstance(Context context) {
        if (instance == null) {
            synchronized (OneIdSharePref.class) {
                if (instance == null) {
                    instance = new OneIdSharePref(context);
                }
            }
        }
        return instance;
    }

    public String getOneId() {
        // An id that was never saved reads as the empty default.
        return prefs.getString(KEY_ONE_ID, "");
    }

    public void saveOneId(String oneId) {
        prefs.edit().putString(KEY_ONE_ID, oneId).apply();
    }
}
