package com.meituan.banma.errand.common.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's one event bus. Events posted off the main thread are delivered on it, where the
 * subscribing screens live. a(), with a(register), b(unregister) and c(post), is the short form
 * that some files use.
 */
public class BusProvider {
    public static final Bus BUS = new MainThreadBus();
    public static final BusProvider instance = new BusProvider();

    public static Bus getBus() {
        return BUS;
    }

    public static Bus getInstance() {
        return BUS;
    }

    public static BusProvider a() {
        return instance;
    }

    public void a(Object subscriber) {
        BUS.register(subscriber);
    }

    public void b(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public void c(Object event) {
        BUS.post(event);
    }

    static class MainThreadBus extends Bus {
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        MainThreadBus() {
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void post(Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mainHandler.post(() -> super.post(event));
            }
        }
    }
}
