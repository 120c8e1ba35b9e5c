/*
 * Wraps a named SharedPreferences file in an ISharePreferences whose four methods map directly
 * onto the platform's long and string reads and writes.
 */
package com.meituan.banma.base.common.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

/** Opens the base packages' preference stores on the system's SharedPreferences. */
public class SharePreferencesFactory {
    public static ISharePreferences a(Context context, String name) {
        // Opens the file in private mode, so only this app can read it.
        return getSharePreferences(context, name, Context.MODE_PRIVATE);
    }

    public static ISharePreferences getSharePreferences(Context context, String name, int mode) {
        // The platform caches the SharedPreferences object per name within a process, so wrappers
        // made for the same name share one store.
        final SharedPreferences prefs = context.getSharedPreferences(name, mode);
        return new ISharePreferences() {
            @Override
            public void a(String key, long value) {
                // apply writes to disk in the background, but later reads through the same store
                // see the new value at once.
                prefs.edit().putLong(key, value).apply();
            }

            @Override
            public long b(String key, long def) {
                return prefs.getLong(key, def);
            }

            @Override
            public void putString(String key, String value) {
                prefs.edit().putString(key, value).apply();
            }

            @Override
            public String getString(String key, String def) {
                return prefs.getString(key, def);
            }
        };
    }
}
