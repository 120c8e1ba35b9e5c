package com.meituan.passport.utils;

import rx.Subscriber;
import rx.functions.Action1;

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
}
