/*
 * Wraps one private SharedPreferences file shared by the whole process. getInstance lazily creates
 * a single QuickPreferences, and init must be given a Context before values are stored. Until init
 * runs, the put and remove methods do nothing and reads return the caller's default. The
 * preferences object is static, so only the first init opens the file and later calls do nothing.
 */
package com.meituan.ssologin.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class QuickPreferences {
    public static String PREFERENCES_NAME = "SSO_LOGIN_BASE_PREFERENCES";
    public static QuickPreferences instance;
    public static SharedPreferences preferences;

    public void init(Context context) {
        if (preferences == null) {
            // Uses the Context passed to init to open the file once for the whole process.
            preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    public static QuickPreferences getInstance() {
        if (instance == null) {
            synchronized (QuickPreferences.class) {
                if (instance == null) {
                    instance = new QuickPreferences();
                }
            }
        }
        return instance;
    }

    public void putString2(String key, String value) {
        if (preferences != null) {
            // apply updates the in-memory value at once and writes it to disk in the background,
            // so a read right after sees the new value.
            preferences.edit().putString(key, value).apply();
        }
    }

    public String getString(String key, String defaultValue) {
        if (preferences != null) {
            return preferences.getString(key, defaultValue);
        }
        // Before init, the caller's default is returned instead of a stored value.
        return defaultValue;
    }

    public void putLong2(String key, long value) {
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public long getLong(String key, long defaultValue) {
        if (preferences != null) {
            return preferences.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    public void remove2(String key) {
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}
