package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A named key-value storage of the app, kept in the shared preferences of the same name.
 */
public final class CIPStorageCenter {
    private final SharedPreferences preferences;
    final Context context;

    private CIPStorageCenter(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    public static CIPStorageCenter instance(Context context, String name) {
        return new CIPStorageCenter(context, context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** The mode picks the storage medium on the phone; here every mode is kept in the preferences. */
    public static CIPStorageCenter instance(Context context, String name, int mode) {
        return instance(context, name);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean setString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public int getInteger(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean setInteger(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean setBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    /** Copies each entry of the map in, keeping its type. */
    boolean putAll(Map<String, ?> values) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                editor.putString(e.getKey(), (String) v);
            } else if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Float) {
                editor.putFloat(e.getKey(), (Float) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            }
        }
        return editor.commit();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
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
