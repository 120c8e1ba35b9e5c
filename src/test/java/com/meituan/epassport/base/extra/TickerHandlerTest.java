/*
 * Checks that calling start on a TickerHandler that is already running keeps a single chain of
 * tick messages on the main looper. The test records each remaining value passed to onTick and
 * expects exactly one tick over the simulated time.
 */
package com.meituan.epassport.base.extra;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TickerHandlerTest {
    @Test
    public void startWhileRunningKeepsOneTickChain() {
        // Collects the remains value of each onTick, in order.
        final List<Long> ticks = new ArrayList<>();
        TickerHandler ticker = new TickerHandler(new TickerHandler.TickerHandlerListener() {
            @Override
            public void onStart(long remains) {
            }

            @Override
            public void onTick(long remains) {
                ticks.add(remains);
            }

            @Override
            public void onFinished() {
            }
        });
        ticker.start();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Called again 500 ms after the first start, while the first chain is still pending.
        ticker.start();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        // After 1500 ms in total, exactly one tick is recorded, reporting 59; two chains would
        // record more than one.
        assertEquals(Collections.singletonList(59L), ticks);
    }
}
