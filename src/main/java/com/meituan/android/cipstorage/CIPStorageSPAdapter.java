/*
 * Keys that the channel already holds are skipped, so the channel's values win and a second run
 * copies nothing new. Each copied entry is its own commit and notifies the channel's change
 * listeners.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * Moves a SharedPreferences file that older versions used into a storage channel: each entry that
 * the channel lacks is copied with its type, and the old file is emptied. a(center) gives the
 * adapter of a channel.
 */
public final class CIPStorageSPAdapter {
    public final CIPStorageCenter center;

    private CIPStorageSPAdapter(CIPStorageCenter center) {
        this.center = center;
    }

    public static CIPStorageSPAdapter a(CIPStorageCenter center) {
        return new CIPStorageSPAdapter(center);
    }

    /**
     * Opens the channel by name and migrates into it. The config is handed on unchanged.
     */
    public static void a(Context context, String channel, CIPStorageConfig config, String spName) {
        a(CIPStorageCenter.instance(context, channel), config, spName);
    }

    @SuppressWarnings("unchecked")
    public static void a(CIPStorageCenter center, CIPStorageConfig config, String spName) {
        SharedPreferences old = center.context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        Map<String, ?> entries = old.getAll();
        // Stops when spName is the channel's own preferences file. CIPStorageCenter keeps a
        // channel in the preferences of the same name, so the clear at the end would otherwise
        // wipe the channel itself.
        if (entries.isEmpty() || spName.equals(center.getChannel())) {
            return;
        }
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (center.isExist(key)) {
                continue;
            }
            if (value instanceof String) {
                center.setString(key, (String) value);
            } else if (value instanceof Integer) {
                center.setInteger(key, (Integer) value);
            } else if (value instanceof Long) {
                center.setLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                center.setBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                // A Float is widened to double and kept as long bits through setDouble. It must
                // therefore be read back with getDouble, not as a float or long.
                center.setDouble(key, (Float) value);
            } else if (value instanceof Set) {
                center.setStringSet(key, (Set<String>) value);
            }
        }
        // Runs only after the loop, so an entry is emptied from the old file only once the channel
        // has its copy or already held the key.
        old.edit().clear().commit();
    }
}
