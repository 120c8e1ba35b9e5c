/*
 * Defines the contract for an inertial navigator: it reports whether its sensors are available,
 * starts from a seed location, stops with a reason and pushes its results to registered listeners.
 */
package com.sankuai.meituan.location.collector.locator;

import android.location.Location;

public interface IInertialNav {

    public interface InertInfoListener {
        void onInertialLocation(Location location);
    }

    void addInertListener(InertInfoListener inertInfoListener);

    boolean isSensorAvailable();

    boolean startInertial(Location location);

    void stopInertial(String reason);
}
