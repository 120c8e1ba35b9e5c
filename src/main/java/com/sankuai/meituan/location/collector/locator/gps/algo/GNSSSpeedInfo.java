/*
 * Pairs one speed value with a millisecond time stamp; the fields are public and are also exposed
 * through plain getters.
 */
package com.sankuai.meituan.location.collector.locator.gps.algo;

/**
 * 封装速度和时间
 */
public class GNSSSpeedInfo {

    public double speed;

    public long time;

    public GNSSSpeedInfo(double speed_m_s, long time_mills) {
        this.speed = speed_m_s;
        this.time = time_mills;
    }

    public double getSpeed() {
        return speed;
    }

    public long getTime() {
        return time;
    }
}
