package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** Moves the values of an older SharedPreferences file into a storage. */
public final class CIPStorageSPAdapter {
    private CIPStorageSPAdapter() {
    }

    /** Copies every entry of the preferences file spName into center, keeping its type, then empties that file. */
    public static boolean a(CIPStorageCenter center, CIPStorageConfig config, String spName) {
        SharedPreferences old = center.context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (old.getAll().isEmpty()) {
            return false;
        }
        SharedPreferences.Editor editor = center.asSharedPreferences().edit();
        for (Map.Entry<String, ?> e : old.getAll().entrySet()) {
            Object v = e.getValue();
            if (v instanceof String) {
                editor.putString(e.getKey(), (String) v);
            } else if (v instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Long) {
                editor.putLong(e.getKey(), (Long) v);
            } else if (v instanceof Float) {
                editor.putFloat(e.getKey(), (Float) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            }
        }
        boolean copied = editor.commit();
        if (copied) {
            old.edit().clear().commit();
        }
        return copied;
    }
}
