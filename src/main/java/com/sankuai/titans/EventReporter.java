package com.sankuai.titans;

import com.dianping.titans.utils.TitansReporter;

/** Reports the steps of an offline bundle's update: the step, the bundle's scope and the step's code. */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(int step, String scope, int code) {
        TitansReporter.report("titans_offline_event", "step " + step + " scope " + scope + " code " + code);
    }
}
