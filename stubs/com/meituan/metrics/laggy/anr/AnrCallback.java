/* Stand-in for the metrics SDK's ANR listener (not served): the time, the reason, the sampled main
   thread stacks, how the ANR was detected and extra values. */
package com.meituan.metrics.laggy.anr;

import com.meituan.metrics.laggy.ThreadStackEntity;

import org.json.JSONObject;

import java.util.List;

public interface AnrCallback {
    enum ANR_DETECT_TYPE {
        WATCHDOG,
        SIGNAL
    }

    void onAnrEvent(long time, String reason, List<ThreadStackEntity> stacks, ANR_DETECT_TYPE type, JSONObject extra);
}
