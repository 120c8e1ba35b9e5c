package com.sankuai.meituan.location.collector.locator.gps.algo;

/**
 * Judges the GPS signal from the satellites in view: 0 means good, 1 bad.
 */
public class GNSSModelApply {
    /** Satellites above 25 dB-Hz needed for a fix. */
    private static final int MIN_GOOD_SATELLITES = 4;
    /** Below this mean SNR the signal counts as bad whatever the count. */
    private static final int MIN_AVG_SNR = 20;

    public static int predict(int avgSnr, int goodSnrCount, GNSSSpeedInfo speedInfo) {
        return goodSnrCount >= MIN_GOOD_SATELLITES && avgSnr >= MIN_AVG_SNR ? 0 : 1;
    }
}
