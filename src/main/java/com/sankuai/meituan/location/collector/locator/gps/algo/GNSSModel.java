/*
 * Scores GNSS error as a weighted mix of two factors, each clamped into 0 to 1, so the result also
 * lies in 0 to 1.
 */
package com.sankuai.meituan.location.collector.locator.gps.algo;

public class GNSSModel {
    /**
     * GNSS 误差模型
     *
     * @param speed          速度
     * @param satelliteCount GPS 卫星颗数
     * @return （点数）
     */
    public static final double computeError(double speed, int satelliteCount) {
        // Example: speed 20 and 9 satellites give 0.75 × 0.5 + 0.25 × 0.6 = 0.525.
        return 0.75 * speedFactor(speed) + 0.25 * satelliteFactor(satelliteCount);
    }

    /**
     * 速度因子
     */
    private static final double speedFactor(double speed) {
        if (speed >= 35) {
            speed = 35;
        }
        if (speed <= 5) {
            speed = 5;
        }
        // Shifts the clamped range 5..35 down to 0..30.
        speed -= 5;
        return speed / 30;
    }

    /**
     * 卫星因子
     */
    private static final double satelliteFactor(int satellite) {
        double t = satellite;
        if (t <= 0) {
            t = 0;
        }
        if (t >= 15) {
            t = 15;
        }
        return t / 15;
    }
}
