/*
 * Stand-in for the enhanced web view library's app helpers (its package is not in the project and
 * no registry serves it): the tag that keys a module to its page view, and the debug switch, which
 * is the web container's debug setting.
 */
package com.sankuai.ehwebview.util;

import com.sankuai.meituan.android.knb.KNBWebManager;

public final class AppUtils {
    private AppUtils() {
    }

    /** The same tag for the same object, and different tags for different objects; null for null. */
    public static String getObjectTag(Object object) {
        return object == null ? null : object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }

    public static boolean isDebugConfigOn() {
        return KNBWebManager.getSetting() != null && KNBWebManager.getSetting().isDebug();
    }
}
