package com.meituan.banma.paotui.defend;

import android.util.Log;

/**
 * Holds the launch defence settings and writes its log, which must work before any other logger
 * of the app is set up (also in safe mode).
 */
public class LaunchDefendModel {
    public static final String TAG = "LaunchDefend";
    public static final LaunchDefendModel instance = new LaunchDefendModel();

    public boolean debug;
    public int appType;
    public LaunchDefendInfo info;

    public static LaunchDefendModel getInstance() {
        return instance;
    }

    public void init(boolean debug, int appType, LaunchDefendInfo info) {
        this.debug = debug;
        this.appType = appType;
        this.info = info;
    }

    public static void log(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }
}
