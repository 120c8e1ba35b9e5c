package com.meituan.banma.monitor.report;

import android.content.Context;

import com.meituan.banma.errand.common.log.CLogUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * Records monitor data: each report is one JSON line (the values with their key and time in
 * seconds) in the app's log, where the log upload takes it.
 */
public class ReportService {
    public static final String TAG = "MonitorReport";

    public static void report(String key, int time, Map<String, Object> values) {
        report(null, key, time, values);
    }

    public static void report(Context context, String key, int time, Map<String, Object> values) {
        JSONObject line = new JSONObject();
        try {
            if (values != null) {
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    line.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
            line.put("key", key);
            line.put("time", time);
        } catch (Exception e) {
            CLogUtils.error(TAG, e);
            return;
        }
        CLogUtils.info(TAG, line.toString());
    }
}
