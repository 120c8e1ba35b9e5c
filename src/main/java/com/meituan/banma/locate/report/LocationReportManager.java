package com.meituan.banma.locate.report;

import com.meituan.banma.base.common.log.LogUtils;

/**
 * Logs locate timeouts: which locator (LocationErrorInfo.TYPE_*_TIMEOUT), which request kind
 * (single or continuous) and how long it took in milliseconds.
 */
public class LocationReportManager {
    private static final LocationReportManager INSTANCE = new LocationReportManager();

    public static LocationReportManager getInstance() {
        return INSTANCE;
    }

    public void reportError(int locator, int type, long gapMs) {
        LogUtils.error("LocationReportManager", "locate timeout, locator=" + locator + " type=" + type + " ms=" + gapMs);
    }
}
