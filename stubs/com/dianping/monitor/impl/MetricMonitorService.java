/* Stand-in for the monitoring SDK's metric reporter (not served): a(tag, value) and a(key, values)
   gather one report, a() writes it as one line to the Android log and starts the next. */
package com.dianping.monitor.impl;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MetricMonitorService {
    private final int appId;
    private final Map<String, String> tags = new LinkedHashMap<>();
    private final Map<String, List<Float>> values = new LinkedHashMap<>();

    public MetricMonitorService(int appId, Context context) {
        this.appId = appId;
    }

    public MetricMonitorService a(String tag, String value) {
        tags.put(tag, value);
        return this;
    }

    public MetricMonitorService a(String key, List<Float> list) {
        values.put(key, list);
        return this;
    }

    public void a() {
        Log.i("MetricMonitorService", appId + "\t" + tags + "\t" + values);
        tags.clear();
        values.clear();
    }
}
