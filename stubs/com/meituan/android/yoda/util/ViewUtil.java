/* Stand-in for the risk-verification SDK's view helpers that the verification callbacks call. */
package com.meituan.android.yoda.util;

import android.app.Activity;

public final class ViewUtil {
    private ViewUtil() {
    }

    /** Whether the activity is gone, finishing or destroyed. */
    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
