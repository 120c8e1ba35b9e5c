/*
 * Sends payment analytics events through the Statistics channel "pay"; any Exception is caught and
 * printed, so reporting failures never reach the caller.
 */
package com.sankuai.ehwebview.analyse;

import android.support.annotation.NonNull;

import com.meituan.android.common.statistics.Statistics;

import java.util.Map;

public class AnalyseUtils {

    public static void reportPayEvent(@NonNull String queueEvent, String viewId, String labName) {
        // Passes null as the value map.
        reportPayEvent(queueEvent, viewId, null, labName);
    }

    public static void reportPayEvent(@NonNull String queueEvent, String viewId, Map<String, Object> val, String labName) {
        try {
            Statistics.b("pay").sendWithTag(queueEvent, viewId, val, labName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
