// Stand-in for the map SDK's traffic statistics (outside code, not served): sums the bytes sent and
// received under each key.
package com.sankuai.meituan.mapsdk.mapcore.report;

import java.util.HashMap;
import java.util.Map;

public final class NetworkStatsManager {
    private static final NetworkStatsManager INSTANCE = new NetworkStatsManager();
    private final Map<String, long[]> traffic = new HashMap<>();

    public static NetworkStatsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void recordTraffic(String key, long upload, long download) {
        long[] sums = traffic.get(key);
        if (sums == null) {
            sums = new long[2];
            traffic.put(key, sums);
        }
        sums[0] += upload;
        sums[1] += download;
    }

}
