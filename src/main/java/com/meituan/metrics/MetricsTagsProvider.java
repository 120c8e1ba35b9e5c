/*
 * Supplies a map of tags for a given request URL.
 */
package com.meituan.metrics;

import java.util.Map;

public interface MetricsTagsProvider {
    Map<String, Object> getTags(String requestUrl);
}
