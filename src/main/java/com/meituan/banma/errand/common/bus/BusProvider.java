package com.meituan.banma.errand.common.bus;

import com.squareup.otto.Bus;

/** The one event bus of the app; paotui's BusProvider hands it on too. */
public class BusProvider {
    private static final ErrandBus BUS = new ErrandBus();

    public static ErrandBus a() {
        return BUS;
    }

    public static Bus getInstance() {
        return BUS;
    }

    public static Bus getBus() {
        return BUS;
    }
}
