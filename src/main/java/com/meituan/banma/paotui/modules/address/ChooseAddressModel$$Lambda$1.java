/*
 * An RxJava Func1 that turns a thrown error into the result of
 * ChooseAddressModel.handleLocationError, using a location fixed at construction.
 */
package com.meituan.banma.paotui.modules.address;

import com.meituan.banma.paotui.location.PaotuiLocationInfo;

import rx.functions.Func1;

public class ChooseAddressModel$$Lambda$1 implements Func1 {
    /**
     * Set once in the constructor and reused for every error handled.
     */
    public final PaotuiLocationInfo shadowLocation;

    public ChooseAddressModel$$Lambda$1(PaotuiLocationInfo shadowLocation) {
        this.shadowLocation = shadowLocation;
    }

    @Override
    public Object call(Object throwable) {
        return ChooseAddressModel.handleLocationError(shadowLocation, (Throwable) throwable);
    }
}
