package com.meituan.passport.exception.monitor;

/** The monitor of a passport request's server errors, by the request's scene (300: login). */
public class MonitorFactory {

    public static ExceptionMonitor create(int scene) {
        return ExceptionMonitor.getInstance();
    }
}
