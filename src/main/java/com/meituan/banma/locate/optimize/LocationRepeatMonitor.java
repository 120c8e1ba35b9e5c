package com.meituan.banma.locate.optimize;

import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.locate.LocationService;
import com.meituan.banma.locate.bean.LocationInfo;

/**
 * Watches one locator's continuous fixes and logs when the same coordinates have come back for
 * longer than the repeat interval.
 */
public class LocationRepeatMonitor {
    private LocationInfo firstOfRun;

    public void checkRepeat(LocationInfo locationInfo) {
        if (firstOfRun == null || !LocationRepeateOptimizer.sameCoordinates(firstOfRun, locationInfo)) {
            firstOfRun = locationInfo;
            return;
        }
        long gap = locationInfo.getTime() - firstOfRun.getTime();
        if (gap >= LocationService.getLocationRepeatSecond() * 1000L) {
            LogUtils.error("LocationRepeatMonitor", "repeated location for ms " + gap + ": " + locationInfo);
            firstOfRun = locationInfo;
        }
    }
}
