/*
 * Wraps a subscriber like RxJava's SafeSubscriber, but delivers onNext straight to the wrapped
 * subscriber and drops items after onCompleted. When that subscriber throws, the error is logged,
 * rethrown in debug builds, and otherwise handed to Exceptions.throwOrReport.
 */
package com.meituan.epassport.base.rx;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.utils.LogUtils;

import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.observers.SafeSubscriber;

public class SelfSafeSubscriber<T> extends SafeSubscriber<T> {

    public Subscriber<? super T> downstream;
    public boolean completed;

    public SelfSafeSubscriber(Subscriber<? super T> downstream) {
        super(downstream);
        this.downstream = downstream;
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // The flag is set only after super.onCompleted returns, so only items arriving later are
        // dropped by onNext.
        this.completed = true;
    }

    @Override
    public void onNext(final T t) {
        try {
            if (!completed) {
                downstream.onNext(t);
            }
        } catch (Throwable e) {
            LogUtils.logError("SelfSafeSubscriber", e);
            if (EPassportSdkManager.isDebug()) {
                e.printStackTrace();
                throw e;
            } else {
                Exceptions.throwOrReport(e, this);
            }
        }
    }
}
