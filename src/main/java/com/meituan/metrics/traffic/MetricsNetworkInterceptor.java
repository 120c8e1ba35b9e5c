package com.meituan.metrics.traffic;

/**
 * A monitor that the traffic metrics hand network transfers to.
 */
public interface MetricsNetworkInterceptor {
}
