/*
 * Receives the body of each successful config update for the key it was registered under.
 */
package com.sankuai.meituan.mapfoundation.cloudcontrol;

/**
 * 指定key的云控回调
 */

public interface ICloudControlCallback {
    void onResult(String result);
}
