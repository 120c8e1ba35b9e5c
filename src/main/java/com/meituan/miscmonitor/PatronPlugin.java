/*
 * Initializes the Patrons component once per process through a shared PatronPlugin, and requires a
 * non-null callback that reports itself enabled.
 */
package com.meituan.miscmonitor;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.miscmonitor.callback.PatronCallback;
import com.meituan.miscmonitor.monitor.Patrons;

public class PatronPlugin {
    public static volatile boolean initialized;
    public static volatile PatronPlugin instance;

    public static PatronPlugin getInstance() {
        if (instance == null) {
            synchronized (PatronPlugin.class) {
                if (instance == null) {
                    instance = new PatronPlugin();
                }
            }
        }
        return instance;
    }

    public void init(PatronCallback callback) {
        // initialized is set only after Patrons.init has run, so a null or disabled callback lets
        // a later call try again. The init result is only logged, so a failed init still counts as
        // done.
        if (!initialized) {
            if (callback == null) {
                XLog.warn("Metrics.Patron", "callback is null, return");
                return;
            }
            if (!callback.isEnabled()) {
                XLog.info("Metrics.Patron", "not enable,return");
                return;
            }
            XLog.info("Metrics.Patron", "init res: " + Patrons.getInstance().init(callback));

            initialized = true;
        }
    }
}
