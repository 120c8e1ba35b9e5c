/* Stand-in for the NV network SDK's event bus (not served): hands each message to the bus's
 * subscribers through an RxJava subject. */
package com.dianping.nvnetwork.util;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    public final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus a() {
        return INSTANCE;
    }

    public void a(Object message) {
        bus.onNext(message);
    }
}
