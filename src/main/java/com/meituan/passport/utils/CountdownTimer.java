package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The wait before a code can be texted again to one mobile: 60 seconds from the last code sent,
 * kept per mobile and kind of code (tag) for the whole run, so a page opened again goes on counting.
 */
public class CountdownTimer {
    public static final int SECONDS = 60;
    private static final Map<String, Long> SENT_AT = new HashMap<>();

    public interface Callback {
        void onTick(int seconds);

        void onFinish();
    }

    private final String key;
    private final Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String running;
    private int seconds = SECONDS;

    public CountdownTimer(String key, Callback callback) {
        this.key = key;
        this.callback = callback;
    }

    /** The wait, in seconds (SECONDS unless set). */
    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    /** Records that a code was sent now and counts down. */
    public void start(String tag) {
        clearRecord(tag);
        saveRecord(tag);
    }

    /** Records a code sent now, unless the wait of an earlier one still runs; counts down. */
    public void saveRecord(String tag) {
        if (remaining(tag) <= 0) {
            SENT_AT.put(key + "_" + tag, SystemClock.elapsedRealtime());
        }
        startCountdown(tag);
    }

    public void clearRecord(String tag) {
        SENT_AT.remove(key + "_" + tag);
    }

    /** Counts down the wait of the recorded code; false when there is none left. */
    public boolean startCountdown(String tag) {
        if (remaining(tag) <= 0) {
            return false;
        }
        cancel();
        running = tag;
        tick();
        return true;
    }

    public void cancel() {
        running = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void tick() {
        if (running == null) {
            return;
        }
        int seconds = remaining(running);
        if (seconds <= 0) {
            running = null;
            callback.onFinish();
            return;
        }
        callback.onTick(seconds);
        handler.postDelayed(this::tick, 1000);
    }

    private int remaining(String tag) {
        Long sentAt = SENT_AT.get(key + "_" + tag);
        if (sentAt == null) {
            return 0;
        }
        return seconds - (int) ((SystemClock.elapsedRealtime() - sentAt) / 1000);
    }
}
