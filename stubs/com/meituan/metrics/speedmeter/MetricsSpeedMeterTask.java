// Stand-in for the metrics SDK's speed meter: measures named steps of one task and logs them.
package com.meituan.metrics.speedmeter;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetricsSpeedMeterTask {
    public final String name;
    public final long start = SystemClock.elapsedRealtime();
    public final Map<String, Long> steps = new LinkedHashMap<>();
    public boolean finished;

    public MetricsSpeedMeterTask(String name) {
        this.name = name;
    }

    public static MetricsSpeedMeterTask a(String name) {
        return new MetricsSpeedMeterTask(name);
    }

    /** Records a step. */
    public MetricsSpeedMeterTask e(String step) {
        steps.put(step, SystemClock.elapsedRealtime() - start);
        return this;
    }

    /** Reports the measurement. */
    public void c() {
        if (!finished) {
            finished = true;
            Log.i("SpeedMeter", name + " " + steps);
        }
    }

    /** Drops the measurement. */
    public void b() {
        finished = true;
    }
}
