/*
 * Holds one shared key-value store named "map_mtmap_sdk" and reads and writes string entries in it
 * through CIPStorage with its default config.
 */
package com.meituan.mtmap.mtsdk.core.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;

public class CipStorageUtil {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    public static volatile CipStorageUtil instance;
    public CIPStorageCenter storage;

    public CipStorageUtil(@NonNull Context context, String name) {
        // The application context is used so the store does not keep an activity context alive.
        storage = CIPStorageCenter.instance(context.getApplicationContext(), name);
    }

    public static CipStorageUtil getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (CipStorageUtil.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and any context passed later is
                    // ignored.
                    instance = new CipStorageUtil(context, "map_mtmap_sdk");
                }
            }
        }
        return instance;
    }

    public void put(String key, String value) {
        storage.setString(key, value, CIPStorageConfig.DEFAULT);
    }

    public String get(String key) {
        // A key that was never stored reads back as the empty string.
        return storage.getString(key, "", CIPStorageConfig.DEFAULT);
    }
}
