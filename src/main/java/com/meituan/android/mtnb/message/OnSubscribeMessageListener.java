/*
 * Callback told when a page subscribes a named subscriber to a topic.
 */
package com.meituan.android.mtnb.message;

public interface OnSubscribeMessageListener {

    void onSubscribeMessage(String topic, String subscriber);
}
