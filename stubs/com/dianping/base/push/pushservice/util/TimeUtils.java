// Stand-in for the push SDK's clock helper (no registry serves it): the device clock.
package com.dianping.base.push.pushservice.util;

import android.content.Context;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long currentTimeMillis(Context context) {
        return System.currentTimeMillis();
    }
}
