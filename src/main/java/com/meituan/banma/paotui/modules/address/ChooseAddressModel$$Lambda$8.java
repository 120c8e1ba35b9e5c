/*
 * Listener given to LocationModel.startLocate that forwards each location fix to deliverLocation
 * for the captured subscriber; deliverLocation emits it only while that subscriber is still
 * subscribed and then completes the stream.
 */
package com.meituan.banma.paotui.modules.address;

import com.meituan.banma.paotui.location.LocationModel;
import com.meituan.banma.paotui.location.PaotuiLocationInfo;

import rx.Subscriber;

public class ChooseAddressModel$$Lambda$8 implements LocationModel.LocationListener {
    public final Subscriber subscriber;

    public ChooseAddressModel$$Lambda$8(Subscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onLocationChange(PaotuiLocationInfo paotuiLocationInfo) {
        ChooseAddressModel.deliverLocation(subscriber, paotuiLocationInfo);
    }
}
