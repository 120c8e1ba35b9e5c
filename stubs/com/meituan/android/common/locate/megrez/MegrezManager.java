// Stand-in for the inertial navigation module (device sensors, not rebuilt): with no motion sensors
// here, the dead-reckoned position stays where navigation was started.
package com.meituan.android.common.locate.megrez;

import android.location.Location;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;

import java.util.ArrayList;
import java.util.List;

public final class MegrezManager {
    private static Location start;
    private static final List<Object> errorListeners = new ArrayList<>();

    public static boolean isReady() {
        return true;
    }

    public static boolean start(Location location, double bearing, int type) {
        if (location == null) {
            return false;
        }
        start = new Location(location);
        return true;
    }

    public static boolean stop(String reason) {
        boolean wasStarted = start != null;
        start = null;
        return wasStarted;
    }

    public static InertialLocation getCurrentLocation() {
        return start == null ? null : new InertialLocation(start.getLatitude(), start.getLongitude());
    }

    public static float getAltitude() {
        return start == null ? 0f : (float) start.getAltitude();
    }

    public static void addMegrezErrorListener(Object listener) {
        errorListeners.add(listener);
    }

    public static void removeMegrezErrorListener(Object listener) {
        errorListeners.remove(listener);
    }
}
