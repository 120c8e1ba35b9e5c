package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named key-value storage of the app, kept in the shared preferences of the same name.
 */
public final class CIPStorageCenter {
    private final SharedPreferences preferences;

    private CIPStorageCenter(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static CIPStorageCenter instance(Context context, String name) {
        return new CIPStorageCenter(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean setString(String key, String value, CIPStorageConfig config) {
        return preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue, CIPStorageConfig config) {
        return preferences.getString(key, defaultValue);
    }

    public boolean remove(String key, CIPStorageConfig config) {
        return preferences.edit().remove(key).commit();
    }
}
