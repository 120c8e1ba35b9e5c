package com.meituan.android.cipstorage;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an LRU clean that ran under a limit below the fallback (10240): the framework, its
 * limits and how much was cleaned and failed ("cipsm.lru.exception").
 */
final class LRUExceptionReporter {
    private LRUExceptionReporter() {
    }

    static void report(String framework, CIPSStrategy.LRUConfig config, int limit, long cleaned, long failed) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("framework", framework);
        tags.put("maxSize", config.maxSize);
        tags.put("duration", config.duration);
        tags.put("limit", limit);
        tags.put("failed", failed);
        CIPSMetricsContext.report("cipsm.lru.exception", "", cleaned, tags);
    }
}
