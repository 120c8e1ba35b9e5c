package com.meituan.mtmap.mtsdk.core.location;

/**
 * Package-private callback through which compass orientation and accuracy changes are reported.
 */
interface CompassListener {

    /**
     * Called to report changes in the compass's orientation.
     *
     * @param orientation The compass's current orientation.
     */
    void onCompassChanged(float orientation);

    /**
     * Called to report changes in the compass's accuracy.
     *
     * @param accuracy The accuracy of the compass.
     */
    void onCompassAccuracyChanged(int accuracy);
}
