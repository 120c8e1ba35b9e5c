/*
 * Supplies an RxJava OnSubscribe that passes each new subscriber to
 * ChooseAddressModel.requestLocation.
 */
package com.meituan.banma.paotui.modules.address;

import rx.Observable;
import rx.Subscriber;

public class ChooseAddressModel$$Lambda$0 implements Observable.OnSubscribe {
    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final ChooseAddressModel$$Lambda$0 INSTANCE = new ChooseAddressModel$$Lambda$0();

    @Override
    public void call(Object subscriber) {
        ChooseAddressModel.requestLocation((Subscriber) subscriber);
    }
}
