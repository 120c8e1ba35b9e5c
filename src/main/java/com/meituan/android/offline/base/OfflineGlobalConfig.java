/*
 * Holds process-wide static settings: an on/off flag, a default channel of 0, and two tables keyed
 * by channel number that give an app name and a token, filled once when the class loads.
 */
package com.meituan.android.offline.base;

import android.util.SparseArray;

public final class OfflineGlobalConfig {
    public static boolean enabled = false;

    public static final SparseArray<String> appNames = new SparseArray<>();

    public static final SparseArray<String> tokens = new SparseArray<>();

    public static int defaultChannel = 0;

    static {
        appNames.put(0, "meituan");
        appNames.put(1, "dianping");
        appNames.put(59, "btravel");
        appNames.put(60, "waimai_e");
        appNames.put(61, "overseamerchant");
        tokens.put(0, "mtolp");
        tokens.put(1, "dpolp");
        tokens.put(59, "btravel");
        tokens.put(60, "notoken");
        tokens.put(61, "fake_token");
    }

}
