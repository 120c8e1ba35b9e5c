/* Stand-in for the metrics SDK's ANR watchdog (not served): keeps the listeners; a(time, reason,
   stacks, type) hands one detected ANR to each of them. There is no watchdog thread here. */
package com.meituan.metrics.laggy.anr;

import com.meituan.metrics.laggy.ThreadStackEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MetricsAnrManager {
    private static final MetricsAnrManager INSTANCE = new MetricsAnrManager();
    private final List<AnrCallback> callbacks = new CopyOnWriteArrayList<>();

    public static MetricsAnrManager a() {
        return INSTANCE;
    }

    public void a(AnrCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void a(long time, String reason, List<ThreadStackEntity> stacks, AnrCallback.ANR_DETECT_TYPE type) {
        for (AnrCallback callback : callbacks) {
            callback.onAnrEvent(time, reason, stacks, type, null);
        }
    }
}
