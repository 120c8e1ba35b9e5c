package com.meituan.metrics.util;

import com.meituan.android.time.SntpClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock readings and time formats of the metrics SDK.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** The device clock, in milliseconds. */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return currentTimeMillis();
    }

    /** The network-corrected clock, in milliseconds. */
    public static long currentTimeMillisSNTP() {
        return SntpClock.currentTimeMillis();
    }

    /** Today's date as yyyyMMdd, which keys the data kept per day. */
    public static String currentSysDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(currentTimeMillis()));
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String formatTimeStamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
