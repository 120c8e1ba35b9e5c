/*
 * Decides whether a type's cached logs, given their count, should be reported.
 */
package com.meituan.android.common.babel.cache;

public interface ReportStrategy {
    public abstract boolean shouldReport(String type, int count);
}
