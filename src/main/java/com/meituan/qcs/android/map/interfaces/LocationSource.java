package com.meituan.qcs.android.map.interfaces;

import android.location.Location;

/**
 * 定位源
 */
public interface LocationSource {

    /**
     * Callback interface for location updates.
     */
    interface OnLocationChangedListener {

        /**
         * Called when the location has changed.
         */
        void onLocationChanged(Location location);
    }

    /**
     * Callback for activating a location source for the current map view.
     */
    void activate(OnLocationChangedListener onLocationChangedListener);

    /**
     * Callback for deactivating a location source for the current map view.
     */
    void deactivate();


}
