package com.meituan.banma.locate.monitor;

import com.meituan.banma.base.common.log.LogUtils;

/**
 * Logs the failures of the locate services: a request that a locator refused (its own code) or
 * one of the ERROR_ codes, under the locator's name.
 */
public class LocationServiceMonitor {
    public static final int ERROR_EXCEPTION = -1;
    public static final int ERROR_LOADER_NULL = -2;
    public static final int ERROR_START_FAILED = -3;

    private static final LocationServiceMonitor INSTANCE = new LocationServiceMonitor();

    public static LocationServiceMonitor getInstance() {
        return INSTANCE;
    }

    public void reportRequestError(String source, int code) {
        LogUtils.error("LocationServiceMonitor", "request error, source=" + source + " code=" + code);
    }

    public void reportError(String source, int code) {
        LogUtils.error("LocationServiceMonitor", "service error, source=" + source + " code=" + code);
    }
}
