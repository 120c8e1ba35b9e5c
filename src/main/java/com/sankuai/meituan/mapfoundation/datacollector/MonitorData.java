package com.sankuai.meituan.mapfoundation.datacollector;

import java.util.Map;

/**
 * Metrics with their tags for DataCollector.reportMetric.
 */
public class MonitorData {
    public Map<String, String> tags;
    public Map<String, Float> metrics;
}
