package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

/** Moves the values of an older SharedPreferences file into a storage. */
public final class CIPStorageSPAdapter {
    private CIPStorageSPAdapter() {
    }

    /** Copies every entry of the preferences file spName into center, then empties that file. */
    public static boolean a(CIPStorageCenter center, CIPStorageConfig config, String spName) {
        SharedPreferences old = center.context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (old.getAll().isEmpty()) {
            return false;
        }
        boolean copied = center.putAll(old.getAll());
        if (copied) {
            old.edit().clear().commit();
        }
        return copied;
    }
}
