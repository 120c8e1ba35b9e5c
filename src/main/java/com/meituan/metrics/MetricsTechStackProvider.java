/*
 * Supplies a tech-stack label string through getTechStack.
 */
package com.meituan.metrics;

public interface MetricsTechStackProvider {
    String getTechStack();
}
