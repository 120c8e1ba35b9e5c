/*
 * Detects a stuck position. recordLocation keeps the first fix of each run of equal coordinates,
 * and checkRepeat tells the listener when a fix still matches it after the repeat interval. Both
 * lock the class around the shared lastLocation.
 */
package com.meituan.banma.locate.optimize;

import com.meituan.banma.locate.LocationService;
import com.meituan.banma.locate.bean.LocationInfo;

/**
 * Tells a listener when a fix repeats the recorded one (same coordinates) after the repeat
 * interval has passed since that one was recorded.
 */
public final class LocationRepeateOptimizer {
    private static LocationInfo lastLocation;

    private LocationRepeateOptimizer() {
    }

    public interface ILocationRepeatListener {
        void onLocationRepeat(LocationInfo locationInfo);
    }

    public static synchronized void checkRepeat(LocationInfo locationInfo, ILocationRepeatListener listener) {
        // Stays silent until recordLocation has stored a fix. With 60 repeat seconds, a match
        // 60000 ms after the recorded time fires and one at 59999 ms does not.
        if (listener == null || locationInfo == null || lastLocation == null) {
            return;
        }
        if (sameCoordinates(lastLocation, locationInfo)
                && locationInfo.getTime() - lastLocation.getTime() >= LocationService.getLocationRepeatSecond() * 1000L) {
            listener.onLocationRepeat(locationInfo);
        }
    }

    public static synchronized void recordLocation(LocationInfo locationInfo) {
        if (locationInfo == null) {
            return;
        }
        // An equal fix keeps the older one, so the gap counts from the start of the run.
        if (lastLocation == null || !sameCoordinates(lastLocation, locationInfo)) {
            lastLocation = locationInfo;
        }
    }

    static boolean sameCoordinates(LocationInfo a, LocationInfo b) {
        return a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
    }
}
