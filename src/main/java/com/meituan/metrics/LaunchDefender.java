package com.meituan.metrics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Launch crash defence. Each launch of the main process is counted when it starts (j) and the
 * count is cleared once the launch reaches its first screen (a(false)); a crash later in the
 * process counts again (a(true)). When more launches than MAX_FAILED_LAUNCHES in a row did not
 * reach the first screen, the app runs in safe mode (h).
 */
public class LaunchDefender {
    public static final int MAX_FAILED_LAUNCHES = 3;
    public static final String PREFS = "metrics_launch_defender";
    public static final String KEY_FAILED = "failed_launches";
    public static final LaunchDefender instance = new LaunchDefender();

    public Context context;
    public Env env;
    public SharedPreferences prefs;
    public final UserInfo userInfo = new UserInfo();

    public static LaunchDefender getInstance() {
        return instance;
    }

    public static LaunchDefender a() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** Binds the defender to the application and its environment. */
    public void a(Application application, Env env) {
        this.context = application;
        this.env = env;
        this.prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Counts this launch as not yet finished. */
    public void j() {
        if (prefs != null) {
            prefs.edit().putInt(KEY_FAILED, failedLaunches() + 1).commit();
        }
    }

    /** Reports the launch: false when it reached its first screen, true when it crashed. */
    public void a(boolean crashed) {
        if (prefs != null) {
            prefs.edit().putInt(KEY_FAILED, crashed ? failedLaunches() + 1 : 0).commit();
        }
    }

    /** Whether this launch runs in safe mode. */
    public boolean h() {
        return failedLaunches() > MAX_FAILED_LAUNCHES;
    }

    public int failedLaunches() {
        return prefs == null ? 0 : prefs.getInt(KEY_FAILED, 0);
    }

    public UserInfo d() {
        return userInfo;
    }

    /** The uuid and user id that crash reports of the defender carry. */
    public class UserInfo {
        public void a(String uuid) {
            if (prefs != null) {
                prefs.edit().putString("uuid", uuid).apply();
            }
        }

        public void b(String userId) {
            if (prefs != null) {
                prefs.edit().putString("user_id", userId).apply();
            }
        }
    }
}
