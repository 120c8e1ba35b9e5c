/*
 * Collects one metric event's type, page name, numeric value and extra params, then queues it with
 * the metrics cache once both the global metrics switch and the per-event-type report switch allow
 * it. Setters return the same instance so calls can be chained, and they quietly skip empty or
 * null input. Each report fixes the current state into a detached copy, so changing params
 * afterwards never alters an event that is already queued.
 */
package com.meituan.android.mrn.monitor.metrics;

import android.text.TextUtils;

import com.meituan.android.mrn.config.MRNReportHornConfig;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.metrics.cache.MetricsCacheManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one metric's type, page, value and extra params. Each report call wraps a copy of this
 * instance in a new MRNBaseEvent; one reporter's params still carry over into every later report.
 */
public class MRNMetricsReporter {
    //所有参数自动加上默认的公共参数,不用自己加
    //首先将所有的参数里面的key-value先存储取来，调用真正的service接口的时候再传递过去
    public String eventType;
    public String pageName;
    public Map<String, Object> params;
    public double value;

    /**
     * The params map is created before the check, but an empty or null type still throws, so every
     * built reporter has a non-empty eventType.
     */
    public MRNMetricsReporter(String eventType) {
        params = new HashMap<>();
        if (TextUtils.isEmpty(eventType)) {
            throw new RuntimeException("eventType should not be null");
        }
        this.eventType = eventType;
    }

    public static MRNMetricsReporter create(String eventType) {
        return new MRNMetricsReporter(eventType);
    }

    /**
     * An empty name is ignored, so an earlier page name is kept rather than cleared.
     */
    public MRNMetricsReporter setPageName(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
        }
        return this;
    }

    /**
     * Entries with an empty key or a null value are dropped; an existing key is overwritten.
     */
    public MRNMetricsReporter addParam(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.put(key, value);
            return this;
        }
        return this;
    }


    /**
     * The value is stored on this instance only after both switches pass, so a skipped call leaves
     * the earlier value in place.
     */
    public void reportValue(double value) {
        if (!MetricsUtil.isMetricsEnabled()) {
            return;
        }
        if (!MRNReportHornConfig.shouldReport(eventType)) return;
        this.value = value;
        MRNBaseEvent mrnBaseEvent = new MRNBaseEvent(snapshot());
        MetricsCacheManager.getInstance().addEvent(mrnBaseEvent);

    }

    /**
     * Copies the params map itself (not its values), so adding to or replacing entries in this
     * reporter later cannot change an event already handed to the cache.
     */
    private MRNMetricsReporter snapshot() {
        MRNMetricsReporter copy = new MRNMetricsReporter(eventType);
        copy.pageName = pageName;
        copy.params = params == null ? null : new HashMap<>(params);
        copy.value = value;
        return copy;
    }

    /**
     * The bundle keys are written into this reporter's own params, not into a copy.
     */
    public void reportBundleValue(String bundleName, String moduleVersion, double value) {
        if (!MetricsUtil.isMetricsEnabled()) {
            return;
        }
        if (!MRNReportHornConfig.shouldReport(eventType)) return;
        if (params == null) {
            params = new HashMap<>();
        }
        if (!TextUtils.isEmpty(bundleName)) {
            params.put("bundle_name", bundleName);
            // The biz value is looked up from the bundle name, so bundle_name and biz are always
            // set together or not at all.
            params.put("biz", MRNDashboard.getBiz(bundleName));
        }

        if (!TextUtils.isEmpty(moduleVersion)) {
            params.put("bundle_version", moduleVersion);
        }

        this.value = value;
        MRNBaseEvent mrnBaseEvent = new MRNBaseEvent(snapshot());
        MetricsCacheManager.getInstance().addEvent(mrnBaseEvent);
    }

}
