// Stand-in for the map SDK's metrics reporter (outside code, not served): keeps the metrics of each
// report in memory and logs them.
package com.sankuai.meituan.mapsdk.mapcore.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MapReport {
    public static final List<Map<String, Float>> REPORTED = new ArrayList<>();

    public static void reportMetrics(Map<String, String> tags, Map<String, Float> metrics) {
        REPORTED.add(new HashMap<>(metrics));
        Log.d("MapReport", tags + " " + metrics);
    }
}
