// Stand-in for the Skyeye business-monitor SDK (its reporting server can't be had here): each
// report of a business step's success or failure is written to the log.
package com.sankuai.meituan.skyeye.library.core;

import android.util.Log;

import java.util.Map;

public class SkyeyeCenter {
    static final String TAG = "Skyeye";

    public static void reportSuccess(String biz, String module, String event, Map<String, Object> extra) {
        Log.i(TAG, "success " + biz + "/" + module + "/" + event + " " + extra);
    }

    public static void reportFailed(String biz, String module, String event, String reason, Map<String, Object> extra) {
        Log.w(TAG, "failed " + biz + "/" + module + "/" + event + " " + reason + " " + extra);
    }
}
