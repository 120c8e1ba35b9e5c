package com.meituan.android.paybase.downgrading;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay screens' switches (which page version to show, which tests run), read from the
 * "paybase_downgrading" preferences once init has run; an unknown switch has no value.
 */
public final class DowngradingService {
    public static final String PREFERENCES = "paybase_downgrading";
    private static final DowngradingService INSTANCE = new DowngradingService();
    private SharedPreferences preferences;

    private DowngradingService() {
    }

    public static DowngradingService getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (preferences == null && context != null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        }
    }

    public synchronized String getValue(String key) {
        return preferences == null ? null : preferences.getString(key, null);
    }
}
