package com.meituan.android.cipstorage;

/**
 * Where a storage keeps its values. DEFAULT is the app's own private storage.
 */
public final class CIPStorageConfig {
    public static final CIPStorageConfig DEFAULT = new CIPStorageConfig();

    private CIPStorageConfig() {
    }
}
