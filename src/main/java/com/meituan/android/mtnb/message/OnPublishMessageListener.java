package com.meituan.android.mtnb.message;

/**
 * Implemented by the hosting activity or set on the bridge to receive publish requests.
 */
public interface OnPublishMessageListener {
    void onPublishMessage(String topic, Object payload);
}
