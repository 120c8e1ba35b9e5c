/*
 * Turns in-memory Log records into the JSON shapes used for reporting, stamping each with device
 * and app details read from Build, CommonUtils and the EnvTracker. createLogJsonList yields one
 * object per log, each with its own env and level. buildReportJson wraps a whole list under one
 * category item that shares a single env. buildReportGroups re-wraps stored LogEntity lists whose
 * map keys are env JSON strings. Both Log-based builders throw IllegalStateException when the
 * tracker has no token, while JSON errors are only printed.
 */
package com.meituan.android.common.babel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.common.babel.cache.LogEntity;
import com.meituan.android.common.babel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志列表生成
 */

public class LogCreater {
    /**
     * Category name and type written into every report item built by buildReportGroups and
     * buildReportJson.
     */
    private static final String CATEGORY = "fe_perf_report";
    private static final String CATEGORY_TYPE = "fe_perf";
    private final EnvTracker envTracker;
    private final Context context;


    /**
     * Package-private; the context feeds the package, version and SIM operator lookups, and the
     * tracker supplies token, device id and location.
     */
    LogCreater(Context context, EnvTracker envTracker) {
        this.context = context;
        this.envTracker = envTracker;
    }

    /**
     * 生成带有环境变量的日志json列表
     */
    public List<JSONObject> createLogJsonList(List<Log> logList) {
        ArrayList<JSONObject> items = new ArrayList<>();
        for (Log log : logList) {
            JSONObject item = new JSONObject();
            try {
                JSONObject tags = new JSONObject();

                // The message goes in first under "log", so a tag entry keyed "log" later replaces
                // it.
                if (!TextUtils.isEmpty(log.message)) {
                    tags.put("log", log.message);
                }

                if (log.tags != null) {
                    for (Map.Entry<String, Object> entry : log.tags.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Entries with a null or empty key or a null value are dropped rather than
                        // written.
                        if (key == null || key.length() == 0 || value == null) {
                            continue;
                        }
                        tags.put(entry.getKey(), entry.getValue());
                    }
                }

                item.put("tags", tags);
                item.put("type", log.type);
                // A ts of zero or below is treated as unset and replaced by the current time;
                // either way it is stored as whole seconds.
                if (log.ts <= 0) {
                    putTimestamp(item, System.currentTimeMillis());
                } else {
                    putTimestamp(item, log.ts);
                }
                // This exception is not caught here, so a missing tracker or empty token aborts
                // the whole list, not just this item.
                if (envTracker == null || TextUtils.isEmpty(envTracker.obtainToken())) {
                    throw new IllegalStateException("env's token must be not empty.");
                }

                JSONObject env = new JSONObject();
                env.put("os", "Android");
                env.put("osVersion", Build.VERSION.RELEASE);
                env.put("sdkVersion", "1.0.21");
                env.put("deviceProvider", Build.MANUFACTURER);
                env.put("app", CommonUtils.getPackageName2(context));
                env.put("appVersion", CommonUtils.getVersionName(context));
                env.put("deviceType", Build.MODEL);
                env.put("mccmnc", CommonUtils.getSimOperator(context));
                // Null or empty tracker values become empty strings, so these four keys are
                // present even when the tracker has nothing to give.
                env.put("token", valueOrDefault(envTracker.obtainToken(), ""));
                env.put("deviceId", valueOrDefault(envTracker.obtainDeviceId(), ""));
                env.put("lat", valueOrDefault(envTracker.obtainLat(), ""));
                env.put("lng", valueOrDefault(envTracker.obtainLng(), ""));

                item.put("env", env);
                item.put("level", log.level);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The item is added even after a JSONException, so it may lack the fields that
            // followed the failing put.
            items.add(item);
        }
        return items;
    }

    /**
     * 将内部保存的日志列表转化成最终要上报的分组格式（使用json字符串做key，其中包含env的所有信息）
     */
    public Map<String, List<LogEntity>> buildReportGroups(Map<String, List<LogEntity>> map) {
        // Each key of the incoming map must be a JSON object string holding an env; the result
        // maps the full serialized report, a one-element array, to the same log list.
        Map<String, List<LogEntity>> groups = null;
        try {
            groups = new HashMap<>();
            JSONArray category = null;

            for (Map.Entry<String, List<LogEntity>> entry : map.entrySet()) {
                try {
                    // A fresh array per entry keeps one group's item from leaking into the next
                    // group's key.
                    category = new JSONArray();
                    JSONObject item = new JSONObject();
                    item.put("category", CATEGORY);
                    item.put("category_type", CATEGORY_TYPE);
                    System.out.println("entry key:" + entry.getKey());
                    item.put("env", new JSONObject(entry.getKey()));
                    JSONArray logs = new JSONArray();
                    for (LogEntity logEntity : entry.getValue()) {
                        JSONObject log = new JSONObject();
                        log.put("tags", new JSONObject(logEntity.tags));
                        log.put("type", logEntity.type);
                        // Unlike the Log-based builders, ts is copied as stored, without the
                        // seconds conversion in putTimestamp.
                        log.put("ts", logEntity.ts);
                        logs.put(log);
                    }
                    item.put("logs", logs);
                    category.put(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the key may be an empty or partly filled
                // array.
                groups.put(category.toString(), entry.getValue());
            }
        } catch (Throwable e) {
            // Any other failure, such as a null map, discards the groups built so far and returns
            // an empty map.
            groups = new HashMap<>();
        }
        return groups;
    }

    /**
     * 生成上报数据的json，最终上报用的json数据
     */
    public String buildReportJson(List<Log> logList) {
        JSONArray category = null;
        try {
            // category is assigned before anything can throw a JSONException, so the final
            // toString always has an array to serialize.
            category = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("category", CATEGORY);
            item.put("category_type", CATEGORY_TYPE);

            // Checked before any log is read; the exception propagates out of this method rather
            // than being printed.
            if (envTracker == null || TextUtils.isEmpty(envTracker.obtainToken())) {
                throw new IllegalStateException("env's token must be not empty.");
            }

            JSONObject env = new JSONObject();
            env.put("os", "Android");
            env.put("osVersion", Build.VERSION.RELEASE);
            env.put("sdkVersion", "1.0.21");
            env.put("deviceProvider", Build.MANUFACTURER);
            env.put("app", CommonUtils.getPackageName2(context));
            env.put("appVersion", CommonUtils.getVersionName(context));
            env.put("deviceType", Build.MODEL);
            env.put("mccmnc", CommonUtils.getSimOperator(context));
            env.put("token", valueOrDefault(envTracker.obtainToken(), ""));
            env.put("deviceId", valueOrDefault(envTracker.obtainDeviceId(), ""));
            env.put("lat", valueOrDefault(envTracker.obtainLat(), ""));
            env.put("lng", valueOrDefault(envTracker.obtainLng(), ""));

            item.put("env", env);

            // All logs share the one env above, unlike createLogJsonList, where each item carries
            // its own env and a level.
            JSONArray logs = new JSONArray();
            for (Log logEntity : logList) {
                JSONObject tags = new JSONObject();

                if (!TextUtils.isEmpty(logEntity.message)) {
                    tags.put("log", logEntity.message);
                }

                if (logEntity.tags != null) {
                    for (Map.Entry<String, Object> entry : logEntity.tags.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (key == null || key.length() == 0 || value == null) {
                            continue;
                        }
                        // A tag that fails to serialize is skipped here so the remaining tags and
                        // logs are still built.
                        try {
                            tags.put(entry.getKey(), entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                JSONObject log = new JSONObject();
                log.put("tags", tags);
                log.put("type", logEntity.type);
                if (logEntity.ts <= 0) {
                    putTimestamp(log, System.currentTimeMillis());
                } else {
                    putTimestamp(log, logEntity.ts);
                }

                logs.put(log);
            }
            item.put("logs", logs);
            category.put(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException this returns an empty array string, because category.put(item) is
        // the last step of the try.
        return category.toString();
    }

    /**
     * Converts milliseconds to whole seconds by integer division and stores them as a string, e.g.
     * 1999 becomes "1".
     */
    private void putTimestamp(JSONObject log, long time) {
        try {
            log.put("ts", time / 1000 + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and empty strings both fall back to the default.
     */
    private String valueOrDefault(String string, String defaultValue) {
        return TextUtils.isEmpty(string) ? defaultValue : string;
    }
}
