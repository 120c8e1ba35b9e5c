/* Stand-in for the risk-verification SDK's count-down timer: ticks the seconds left ("59s") and
 * tells when the time is up. */
package com.meituan.android.yoda.util;

import android.os.CountDownTimer;

import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.android.yoda.interfaces.IEventParamCallback;

public final class YodaCountDownTimer {
    private final CountDownTimer timer;
    private boolean running;

    private YodaCountDownTimer(long total, long interval, IEventParamCallback<String> tick, IEventCallback finish) {
        timer = new CountDownTimer(total, interval) {
            @Override
            public void onTick(long left) {
                tick.onEvent(left / 1000 + "s");
            }

            @Override
            public void onFinish() {
                running = false;
                finish.onEvent();
            }
        };
    }

    public static YodaCountDownTimer create(long total, long interval, IEventParamCallback<String> tick, IEventCallback finish) {
        return new YodaCountDownTimer(total, interval, tick, finish);
    }

    public void start() {
        running = true;
        timer.start();
    }

    public void cancel() {
        running = false;
        timer.cancel();
    }

    public boolean isRunning() {
        return running;
    }
}
