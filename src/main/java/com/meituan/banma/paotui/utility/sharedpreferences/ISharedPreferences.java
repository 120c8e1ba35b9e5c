/*
 * Declares a typed key-value preference store keyed by strings. Each getter takes a fallback value
 * alongside the key, and the store also offers setters for each type, remove and contains.
 */
package com.meituan.banma.paotui.utility.sharedpreferences;

public interface ISharedPreferences {
    void remove(String str);

    boolean getBoolean(String str, boolean z);

    int getInt(String str, int i);

    long getLong(String str, long j);

    String getString(String str, String str2);

    void putBoolean(String str, boolean z);

    void putInt(String str, int i);

    void putLong(String str, long j);

    void putString(String str, String str2);

    boolean contains(String str);

    float getFloat(String str, float f);

    double getDouble(String str, double d);

    void putFloat(String str, float f);

    void putDouble(String str, double d);
}
