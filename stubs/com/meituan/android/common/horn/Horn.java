/* Stand-in for the Horn remote-config SDK (not served). With no config server here, each key's config is the text kept
   under that key in the "horn_config" SharedPreferences of the running app; register answers it at once: (true, text)
   when one is kept, (false, null) otherwise. */
package com.meituan.android.common.horn;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public final class Horn {
    static final String PREFS = "horn_config";
    private static Context context;

    private Horn() {
    }

    public static synchronized void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** Starts Horn with the services that the app lends it (kept for the caller; nothing asks here). */
    public static synchronized void init(Context ctx, HornConfiguration configuration) {
        Horn.configuration = configuration;
        init(ctx);
    }

    static HornConfiguration configuration;

    /** Debug switches of the remote service; nothing to switch here. */
    public static void debug(Context ctx, boolean debug) {
        init(ctx);
    }

    public static void debug(Context ctx, String key, boolean debug) {
        init(ctx);
    }

    public static void register(String key, HornCallback callback) {
        register(key, callback, null);
    }

    public static void register(String key, HornCallback callback, Map<String, Object> params) {
        if (callback == null) {
            return;
        }
        Context ctx;
        synchronized (Horn.class) {
            ctx = context != null ? context : ActivityThread.currentApplication();
        }
        String config = null;
        if (ctx != null && key != null) {
            SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            config = prefs.getString(key, null);
        }
        callback.onChanged(config != null, config);
    }
}
