/*
 * Static helpers that gate metrics work on whether the metrics library holds an Application
 * context. They record or discard a sample under a key joined from bundle name, version and event
 * type.
 */
package com.meituan.android.mrn.monitor.metrics;

import android.app.Application;
import android.text.TextUtils;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.sampler.MetricSampleManager;

public class MetricsUtil {

    public static void recordSample(String bundleName, String bundleVersion, String eventType) {
        if (!isMetricsEnabled()) return;
        try {
            if (!TextUtils.isEmpty(bundleName)) {
                // For example, bundle A, version 1.0 and event load give A_1.0_load, and a null
                // version becomes the text null. discardSample must get the same three values to
                // refer to the same sample.
                String eventKey = String.format("%s_%s_%s", bundleName, bundleVersion, eventType);
                MetricSampleManager.getInstance().recordSample(eventKey);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void discardSample(String bundleName, String bundleVersion, String eventType) {
        if (!isMetricsEnabled()) return;
        try {
            if (!TextUtils.isEmpty(bundleName)) {
                String eventKey = String.format("%s_%s_%s", bundleName, bundleVersion, eventType);
                MetricSampleManager.getInstance().discardSample(eventKey);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * True only when Metrics holds an Application context. Otherwise every reporting path here
     * becomes a no-op.
     */
    public static boolean isMetricsEnabled() {
        return Metrics.getInstance().getContext() instanceof Application;
    }
}
