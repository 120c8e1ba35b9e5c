package com.sankuai.xm.extend;

/**
 * Local key-value settings that the app keeps for the IM SDK. Implement it to store them.
 */
public interface ILocalConfig {
    String getString(String key, String defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    void put(String key, String value);

    void put(String key, int value);

    void put(String key, long value);

    void remove(String key);
}
