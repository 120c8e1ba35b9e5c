/*
 * Declares a string-keyed preference store: typed getters that each take a fallback default,
 * matching typed setters, removal of a key, and a check for whether a key is present.
 */
package com.meituan.banma.paotui.utility.sharedpreferences;

public interface ISharedPreferences {
    void remove(String key);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    boolean contains(String key);

    float getFloat(String key, float defaultValue);

    double getDouble(String key, double defaultValue);

    void putFloat(String key, float value);

    void putDouble(String key, double value);
}
