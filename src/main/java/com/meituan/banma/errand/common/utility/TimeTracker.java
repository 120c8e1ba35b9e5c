package com.meituan.banma.errand.common.utility;

import android.os.SystemClock;

import com.meituan.banma.errand.common.log.CLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug-mode launch timing: records named steps with the time since the first one and logs them
 * all on report, then starts over.
 */
public class TimeTracker {
    public static final String TAG = "TimeTracker";

    private static final TimeTracker INSTANCE = new TimeTracker();

    private final List<String> steps = new ArrayList<>();
    private long start = -1;

    public static TimeTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void recordStep(String step) {
        long now = SystemClock.elapsedRealtime();
        if (start < 0) {
            start = now;
        }
        steps.add(step + ": " + (now - start) + "ms");
    }

    public synchronized void report() {
        for (String step : steps) {
            CLogUtils.log(TAG, (Object) step);
        }
        steps.clear();
        start = -1;
    }
}
