package com.meituan.android.mtnb.message;

/**
 * Implemented by the hosting activity or set on the bridge to receive unsubscribe requests.
 */
public interface OnUnsubscribeMessageListener {
    /** @return whether the subscriber was unsubscribed */
    boolean onUnsubscribeMessage(String topic, String subscriber);
}
