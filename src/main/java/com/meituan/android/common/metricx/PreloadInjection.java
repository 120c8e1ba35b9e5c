/*
 * Copies the shared preloadEntries into a caller's Map or JSONObject. A "-E" key with a Long value
 * is a timestamp. Once it is over 60 seconds old by the SNTP-based clock, that key and its "-B"
 * partner are deleted and not copied.
 */
package com.meituan.android.common.metricx;

import com.meituan.metrics.util.TimeUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PreloadInjection {

    public static Map<String, Object> preloadEntries = new ConcurrentHashMap<>();
    public static Map<String, Object> preloadBackup = new ConcurrentHashMap<>();

    /**
     * @param params 待注入的哈希表
     */
    public static void injectIntoMap(Map<String, Object> params) {
        if (params == null || preloadEntries.isEmpty()) {
            return;
        }

        long now = TimeUtil.currentTimeMillisSNTP();

        // This pass removes expired pairs first, because a "-B" key may be iterated before its
        // "-E" key and would otherwise be copied. ConcurrentHashMap iteration tolerates these
        // removals.
        for (Map.Entry<String, Object> entry : preloadEntries.entrySet()) {
            isExpired(entry.getKey(), entry.getValue(), now);
        }

        for (Map.Entry<String, Object> entry : preloadEntries.entrySet()) {
            if (isExpired(entry.getKey(), entry.getValue(), now))
                continue;
            params.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * @param params 待注入的JSON
     */
    public static void injectIntoJson(JSONObject params) {
        if (params == null || preloadEntries.isEmpty()) {
            return;
        }

        long now = TimeUtil.currentTimeMillisSNTP();

        for (Map.Entry<String, Object> entry : preloadEntries.entrySet()) {
            isExpired(entry.getKey(), entry.getValue(), now);
        }

        for (Map.Entry<String, Object> entry : preloadEntries.entrySet()) {
            // JSONObject.put can throw, for example on a NaN double; catching per entry lets the
            // remaining entries still be copied.
            try {
                if (isExpired(entry.getKey(), entry.getValue(), now))
                    continue;
                params.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: now 100000 and "x-E" = 30000 give 70000 > 60000, so "x-E" and "x-B" are removed; a
     * gap of exactly 60000 is not expired.
     */
    private static boolean isExpired(String key, Object value, long now) {
        // 60s 过期
        if (value instanceof Long && key != null && key.endsWith("-E") && now - (Long) value > 60_000) {
            preloadEntries.remove(key);
            preloadEntries.remove(key.replace("-E", "-B"));
            return true;
        }
        return false;
    }
}
