package com.meituan.banma.base.common.sharepreferences;

/** A named preference store of the base packages (a: put a long, b: read a long). */
public interface ISharePreferences {
    void a(String key, long value);

    long b(String key, long def);

    void putString(String key, String value);

    String getString(String key, String def);
}
