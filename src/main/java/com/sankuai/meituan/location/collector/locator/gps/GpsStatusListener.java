package com.sankuai.meituan.location.collector.locator.gps;

import android.location.Location;

/**
 * Told by a GPS detector when a GPS fix arrives, when the signal is lost and when it is got back.
 */
public interface GpsStatusListener {
    void onNewGpsLocation(Location location);

    void onGpsLost();

    void onGpsSignalGot();
}
