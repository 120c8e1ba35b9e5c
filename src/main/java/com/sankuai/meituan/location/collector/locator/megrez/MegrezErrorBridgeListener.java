package com.sankuai.meituan.location.collector.locator.megrez;

/**
 * Told of each error of the inertial navigation module; code 1 is an invalid timestamp.
 */
public interface MegrezErrorBridgeListener {
    void onNewErrorHappended(int errorCode);
}
