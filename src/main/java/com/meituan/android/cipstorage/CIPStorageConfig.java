package com.meituan.android.cipstorage;

import java.util.Arrays;
import java.util.List;

/**
 * Where a storage keeps its values and files. DEFAULT is the app's own private storage; a is the
 * cache, which the system may clear; b the user's data that must persist; d data that can be
 * rebuilt; e the storage that takes over the entries of older SharedPreferences files.
 */
public final class CIPStorageConfig {
    public static final CIPStorageConfig DEFAULT = new CIPStorageConfig("", false);
    public static final CIPStorageConfig a = new CIPStorageConfig("cache", true);
    public static final CIPStorageConfig b = new CIPStorageConfig("persist", false);
    public static final CIPStorageConfig d = new CIPStorageConfig("rebuildable", false);
    public static final CIPStorageConfig e = new CIPStorageConfig("migrated", false);

    /** Name of the folder that this config's files live in. */
    public final String dirName;
    /** True when the files live in the cache folder rather than the files folder. */
    public final boolean inCache;

    private CIPStorageConfig(String dirName, boolean inCache) {
        this.dirName = dirName;
        this.inCache = inCache;
    }

    public static List<CIPStorageConfig> userConfigs() {
        return Arrays.asList(DEFAULT, b, e);
    }

    public static List<CIPStorageConfig> allConfigs() {
        return Arrays.asList(DEFAULT, a, b, d, e);
    }
}
