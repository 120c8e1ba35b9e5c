package com.meituan.android.cipstorage;

/**
 * Told when a storage changes: a(channel, config) when the whole channel is cleared,
 * a(channel, config, key) when one key is set or removed.
 */
public interface ICIPStorageChangeListener {
    void a(String channel, CIPStorageConfig config);

    void a(String channel, CIPStorageConfig config, String key);
}
