/*
 * Supplies a name string to the metrics code through getName.
 */
package com.meituan.metrics;

public interface MetricsNameProvider {
    String getName();
}
