package com.dianping.base.push.pushservice;

import android.content.Context;

import com.dianping.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one statistics record: the log key, the app's package, the time and the message fields.
 */
public final class StatisticsProtocol {
    private StatisticsProtocol() {
    }

    public static String buildRecord(Context context, int logKey, JSONObject content) {
        JSONObject record = new JSONObject();
        try {
            record.put("key", logKey);
            record.put("app", context.getPackageName());
            record.put("time", System.currentTimeMillis());
            record.put("content", content);
        } catch (JSONException e) {
            Log.e("StatisticsProtocol", e.toString());
        }
        return record.toString();
    }
}
