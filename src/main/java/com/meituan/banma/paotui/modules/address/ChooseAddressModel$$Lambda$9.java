/*
 * Runs when the location subscriber unsubscribes and detaches the captured listener from
 * LocationModel through stopLocationUpdates, tying the listener's registration to the life of one
 * subscription.
 */
package com.meituan.banma.paotui.modules.address;

import com.meituan.banma.paotui.location.LocationModel;

import rx.functions.Action0;

public class ChooseAddressModel$$Lambda$9 implements Action0 {
    public final LocationModel.LocationListener listener;

    public ChooseAddressModel$$Lambda$9(LocationModel.LocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void call() {
        ChooseAddressModel.stopLocationUpdates(listener);
    }
}
