package com.meituan.passport.utils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func2;

/** Stream helpers of the passport screens. */
public class ObservableUtils {

    /** A subscriber that hands each item to the action; the stream's errors end it quietly. */
    public static <T> Subscriber<T> createSubscriber(final Action1<T> onNext) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(T t) {
                onNext.call(t);
            }
        };
    }

    /**
     * A request that the server's risk check may ask to verify: request is called, when the stream
     * is subscribed, with the check's request and response codes (none before a check was asked for).
     */
    public static <T> Observable<T> create(final Func2<String, String, Observable<T>> request) {
        return Observable.defer(() -> request.call(null, null));
    }
}
