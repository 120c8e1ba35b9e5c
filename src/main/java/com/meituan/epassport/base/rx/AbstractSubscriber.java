/*
 * Leaves onCompleted empty, so subclasses need only implement onNext and onError.
 */
package com.meituan.epassport.base.rx;

import rx.Subscriber;

public abstract class AbstractSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }
}
