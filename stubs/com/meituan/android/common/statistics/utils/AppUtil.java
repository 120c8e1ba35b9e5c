/* Stand-in for the statistics SDK's app helper (not served): the page key of a screen object. */
package com.meituan.android.common.statistics.utils;

/**
 * A page key names one live screen object (activity, fragment, dialog, view): its class name and
 * identity, so two instances of one screen get two keys and one instance always the same key.
 */
public final class AppUtil {
    private AppUtil() {
    }

    public static String generatePageInfoKey(Object page) {
        return page == null ? "" : page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }

    public static String a(Object page) {
        return generatePageInfoKey(page);
    }

    public static String getPageKey(Object page) {
        return generatePageInfoKey(page);
    }
}
