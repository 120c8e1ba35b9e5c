/*
 * Reports bridge exceptions. In debug builds the bean's error log goes to a local log; otherwise a
 * count of 1 is sent under one of two metric names, chosen by the bean's knb flag, and the same
 * log goes to a code-log call. Each metric send builds a fresh MetricMonitorService from the
 * monitor app id, the app context and the channel. It then applies any given map entries and a
 * fixed set of common fields about bundle, device, app and environment. Callers share one lazily
 * created instance from getInstance.
 */
package com.meituan.android.mrn.monitor;

import android.os.Build;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.monitor.impl.MetricMonitorService;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.utils.BridgeErrorReportUtil;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class MRNBridgeErrorReport {

    public static String baseBridgeExceptionMetric = "mobile.app.mrn.baseBridgeException";
    public static String knbBridgeExceptionMetric = "mobile.app.mrn.knbBridgeException";
    public static final String TAG = "MRNBridgeErrorReport";

    public static MRNBridgeErrorReport instance = null;

    /**
     * The unlocked null test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static MRNBridgeErrorReport getInstance() {
        if (instance == null) {
            synchronized (MRNBridgeErrorReport.class) {
                if (instance == null) {
                    instance = new MRNBridgeErrorReport();
                }
            }
        }
        return instance;
    }

    public void report(MRNBridgeErrorBean bean) {
        // A null bean is ignored, so nothing is logged or counted.
        if (bean == null) return;
        if (Environments.isDebug()) {
            FLog.a(TAG, "MRN桥异常：" + bean.getErrorLog());
        } else {
            // Any exception from the metric or code-log calls is caught here and does not reach
            // the caller.
            try {
                // When isKnb is true the knb metric is used, otherwise the base one; each call
                // contributes the value 1.
                reportMetric(bean.isKnb ? knbBridgeExceptionMetric : baseBridgeExceptionMetric, 1);
                NovaCodeLog.b(MRNBridgeErrorReport.class, bean.subTag, bean.getErrorLog());
            } catch (Exception e) {
            }
        }
    }

    public void reportMetric(String metricName, float value) {
        // The tag map is null, so only the common fields are applied, and the value is wrapped in
        // a one-element list.
        createMetricMonitorService((Map<String, String>) null).a(metricName, Collections.singletonList(value)).a();
    }

    private MetricMonitorService createMetricMonitorService(Map<String, String> tags) {
        // The channel falls back to an empty string when no AppProvider instance exists.
        String channel = AppProvider.getInstance() != null ? AppProvider.getInstance().getChannel() : "";
        MetricMonitorService service = new MetricMonitorService(BridgeErrorReportUtil.getMonitorAppId(),
                AppContextGetter.getContext(),
                channel);

        // A null or empty map skips the loop; the given entries are applied before the common
        // fields.
        if (tags != null && !tags.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = tags.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                service.a(entry.getKey(), entry.getValue());
            }
        }
        addCommonFields(service);
        return service;
    }

    private void addCommonFields(MetricMonitorService metricMonitorService) {
        if (metricMonitorService == null) {
            return;
        }

        metricMonitorService.a("biz_name", BridgeErrorReportUtil.getBizName());
        metricMonitorService.a("bundle_name", BridgeErrorReportUtil.getBundleName());
        metricMonitorService.a("component_name", BridgeErrorReportUtil.getComponentName());
        metricMonitorService.a("bundle_version", BridgeErrorReportUtil.getBundleVersion());
        metricMonitorService.a("platform", "android");
        metricMonitorService.a("app_version", BridgeErrorReportUtil.getAppVersion());
        metricMonitorService.a("system_version", Build.VERSION.RELEASE);
        metricMonitorService.a("model", Build.MODEL);
        metricMonitorService.a("cityName", BridgeErrorReportUtil.getCityName());
        metricMonitorService.a("buildType", BridgeErrorReportUtil.getBuildType());
        metricMonitorService.a("mrn_version", "2.1104.210.12");
        metricMonitorService.a("env", Environments.getEnv());
        // Like the channel, the network type falls back to an empty string when no AppProvider
        // instance exists.
        metricMonitorService.a("network_type", AppProvider.getInstance() != null ? AppProvider.getInstance().getNetworkType() : "");
    }
}
