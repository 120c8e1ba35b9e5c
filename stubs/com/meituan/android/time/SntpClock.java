/* Stand-in for the SNTP time library (not served): with no time server here, the network-corrected clock is the device clock. */
package com.meituan.android.time;

public final class SntpClock {
    private SntpClock() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
