/*
 * A React logger singleton that keeps only metric calls. The key/value overload forwards each
 * value to the MRN dashboard and to metrics, and every other overload has an empty body, so those
 * calls are dropped.
 */
package com.meituan.android.mrn.utils;

import com.facebook.react.log.ILogger;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.monitor.MetricsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNLogger implements ILogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one object.
     */
    private volatile static MRNLogger instance;

    public synchronized static MRNLogger getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ee6d39a7fbba35fe960fff1b523156d0", 4611686018427387904L)) {
            return (MRNLogger) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ee6d39a7fbba35fe960fff1b523156d0");
        }
        if (instance == null) {
            instance = new MRNLogger();
        }
        return instance;
    }

    /**
     * These overloads are empty, so any message passed to them is discarded.
     */
    @Override
    public void a(String tag, String message) {

    }

    @Override
    public void a(String tag, String message, String reactTag) {

    }

    @Override
    public void b(String tag, String message, String reactTag) {

    }

    @Override
    public void c(String tag, String message, String reactTag) {

    }

    @Override
    public void a(String tag, String message, String reactTag, String bundleName) {

    }

    @Override
    public void a(String tag, int frameTimeNanos, int timeSliceDuration) {

    }

    /**
     * The same key and value are sent to both MRNDashboard.reportMetric and
     * MetricsUtil.reportCount.
     */
    @Override
    public void a(String key, long value) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, "777e30634f5d0c79aad253a27f9168a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, "777e30634f5d0c79aad253a27f9168a3");
            return;
        }
        MRNDashboard.getInstance().reportMetric(key, value);
        MetricsUtil.reportCount(key, value);
    }
}
