/*
 * Callback pair through which ProgressSubscriber delivers each result or a mapped NetError.
 */
package com.meituan.banma.paotui.net.subscriber;

import com.meituan.banma.paotui.net.NetError;

public interface SubscriberResponseListener<T> {
    void onError(NetError netError);

    void onResult(T t);
}
