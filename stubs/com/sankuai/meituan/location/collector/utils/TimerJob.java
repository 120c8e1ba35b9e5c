// Stand-in for the location collector library's TimerJob (outside code, not served): runs a task
// on the main looper every interval, at most repeatCount times when one is set. Obfuscated names as
// their callers use them: a(interval), b(task), c() start, a() stop.
package com.sankuai.meituan.location.collector.utils;

import android.os.Handler;
import android.os.Looper;

public class TimerJob {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1000L;
    private long repeatCount = -1L;
    private long runs;
    private Runnable task;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            runs++;
            if (task != null) {
                task.run();
            }
            if (repeatCount < 0 || runs < repeatCount) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public TimerJob setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TimerJob setRepeatCount(long repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public TimerJob setTask(Runnable task) {
        this.task = task;
        return this;
    }

    public void start() {
        handler.removeCallbacks(tick);
        runs = 0;
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void restart() {
        stop();
        start();
    }

    public TimerJob a(long interval) {
        return setInterval(interval);
    }

    public TimerJob b(Runnable task) {
        return setTask(task);
    }

    public void c() {
        start();
    }

    public void a() {
        stop();
    }
}
