package com.sankuai.meituan.location.collector.locator;

import android.location.Location;

/**
 * Base of the locators: a locator starts and stops locating and hands each location it makes to
 * its listener.
 */
public abstract class AbstractLocator {

    public interface LocationListener {
        void onLocation(Location location);
    }

    private LocationListener listener;

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void notifyLocation(Location location) {
        if (listener != null) {
            listener.onLocation(location);
        }
    }

    public abstract boolean isReady();

    public abstract int startLocating();

    public abstract void stopLocating();
}
