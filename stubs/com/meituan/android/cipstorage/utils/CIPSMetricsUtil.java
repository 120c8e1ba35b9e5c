/* Stand-in for the storage library's metrics helpers (not served): number parsing with a fallback. */
package com.meituan.android.cipstorage.utils;

public final class CIPSMetricsUtil {
    private CIPSMetricsUtil() {
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
