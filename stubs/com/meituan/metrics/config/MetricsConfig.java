/* Stand-in for the metrics SDK's configuration (not served): a() the option JSON that each report
   carries. */
package com.meituan.metrics.config;

public abstract class MetricsConfig {
    public String a() {
        return null;
    }
}
