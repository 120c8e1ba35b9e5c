package com.meituan.uuid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's identifier: made once at random and kept in the app's preferences.
 */
public final class GetUUID {
    private static final GetUUID INSTANCE = new GetUUID();
    private static final String PREFS = "uuid_prefs";
    private static final String KEY = "uuid";

    private GetUUID() {
    }

    public static GetUUID getInstance() {
        return INSTANCE;
    }

    public synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY, uuid).apply();
        }
        return uuid;
    }
}
