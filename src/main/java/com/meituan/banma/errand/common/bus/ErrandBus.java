package com.meituan.banma.errand.common.bus;

import com.squareup.otto.Bus;

/** The bus under the short names the errand screens and models call: a registers, b unregisters, c posts. */
public class ErrandBus extends Bus {
    public void a(Object subscriber) {
        register(subscriber);
    }

    public void b(Object subscriber) {
        unregister(subscriber);
    }

    public void c(Object event) {
        post(event);
    }
}
