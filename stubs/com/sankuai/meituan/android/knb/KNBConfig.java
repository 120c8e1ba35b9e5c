/*
 * Stand-in for the web container library's remote switches and storage (not served by any
 * registry): the switches and per-scope settings live in the container's own storage channel; a
 * switch nobody set answers its default.
 */
package com.sankuai.meituan.android.knb;

import com.meituan.android.cipstorage.CIPStorageCenter;

public final class KNBConfig {
    private KNBConfig() {
    }

    public static CIPStorageCenter getStorageCenter() {
        return CIPStorageCenter.instance(KNBRuntime.a().getContext(), "knb_config");
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getStorageCenter().getBoolean(key, defaultValue);
    }
}
