package com.meituan.banma.locate.monitor;

import com.meituan.banma.base.common.log.LogUtils;
import com.tencent.map.geolocation.TencentLocation;

/**
 * Logs a continuous fix whose own time lies more than the limit behind the clock.
 */
public final class LocationFreshnessMonitor {
    public static final long STALE_LIMIT_MS = 30_000;

    private LocationFreshnessMonitor() {
    }

    public static void monitor(TencentLocation location) {
        if (location == null) {
            return;
        }
        long age = System.currentTimeMillis() - location.getTime();
        if (age > STALE_LIMIT_MS) {
            LogUtils.error("LocationFreshnessMonitor", "stale location, age ms " + age);
        }
    }
}
