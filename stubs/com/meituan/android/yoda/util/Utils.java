/* Stand-in for the risk-verification SDK's helpers that the verification callbacks call. */
package com.meituan.android.yoda.util;

public final class Utils {
    private Utils() {
    }

    /** The number in the text, or the fallback when it holds none. */
    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
