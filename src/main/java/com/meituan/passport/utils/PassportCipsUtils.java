package com.meituan.passport.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.Map;

/** Moves the passport values of an app's old preferences file into the storage channel that replaces it. */
public class PassportCipsUtils {

    /** Copies the string values of preferences file oldName into channel and empties the file. */
    public static void migrate(Context context, String channel, String oldName) {
        SharedPreferences old = context.getSharedPreferences(oldName, Context.MODE_PRIVATE);
        Map<String, ?> values = old.getAll();
        if (values.isEmpty()) {
            return;
        }
        CIPStorageCenter storage = CIPStorageCenter.instance(context, channel, 2);
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            if (entry.getValue() instanceof String && !storage.isExist(entry.getKey())) {
                storage.setString(entry.getKey(), (String) entry.getValue());
            }
        }
        old.edit().clear().apply();
    }
}
