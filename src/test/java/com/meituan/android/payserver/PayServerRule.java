package com.meituan.android.payserver;

import static org.junit.Assert.assertTrue;

import com.meituan.android.paycommon.lib.retrofit.RetrofitFactory;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** A pay server stand-in for one test, with the pay requests pointed at it. */
public class PayServerRule extends ExternalResource {
    public PayServerStandIn server;

    @Override
    protected void before() throws Throwable {
        server = PayServerStandIn.start();
        RetrofitFactory.reset();
    }

    @Override
    protected void after() {
        server.stop();
        RetrofitFactory.reset();
    }

    /** Runs the main looper until the condition holds (the answers come on other threads), for at most 30 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }
}
