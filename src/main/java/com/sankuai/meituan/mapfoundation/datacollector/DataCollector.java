/*
 * Routes event, value, error-log and metric reports to several reporting libraries through static
 * methods that share two fields. statisticsEnabled is set once when the class loads and decides
 * how getContextId derives an id. monitorType is set through setMonitorType, which
 * MapFoundation.initialize calls. reportMetric does nothing until MapFoundation holds a context,
 * while reportEvent and reportValue check Statistics.d() on each call instead of the cached flag.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import android.content.Context;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.MapFoundation;

import java.util.Collections;

/**
 * 封装了对数据收集的几个库；
 */
public class DataCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean statisticsEnabled;
    public static int monitorType;

    static {
        // statisticsEnabled becomes true only if this first call to Statistics.d() returns without
        // throwing; any Throwable, including a linkage error, leaves it false.
        try {
            Statistics.d();
            statisticsEnabled = true;
        } catch (Throwable throwable) {
            statisticsEnabled = false;
        }
    }

    public static String getStatistic(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 184710)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 184710);
        }
        return Statistics.g(key);
    }

    public static String getContextId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11941087)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11941087);
        }
        if (!statisticsEnabled) {
            // The fallback id is the class's simple name followed by its hash code, so a
            // MainActivity with hash 12345 gives "MainActivity12345", and a null context gives "".
            return null == context ? "" : context.getClass().getSimpleName() + context.hashCode();
        }
        return AppUtil.a((Object) context);
    }

    public static void setMonitorType(int type) {
        monitorType = type;
    }

    public static void reportEvent(MetaData data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 15441339)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 15441339);
            return;
        }
        // Nothing is sent unless Statistics.d() returns true at call time, and data must be
        // non-null when it does.
        if (Statistics.d()) {
            Statistics.a(data.channel).sendWithTag(data.pageKey, data.eventId, data.extras, data.pageId);
        }
    }

    public static void reportValue(MetaData data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, 1409486)) {
            PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, 1409486);
            return;
        }
        if (Statistics.d()) {
            // This reads the same fields as reportEvent but sends through sendSilent instead of
            // sendWithTag.
            Statistics.a(data.channel).sendSilent(data.pageKey, data.eventId, data.extras, data.pageId);
        }
    }

    public static void logError(Class clz, String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{clz, tag, msg}, null, changeQuickRedirect, 3891340)) {
            PatchProxy.accessDispatch(new Object[]{clz, tag, msg}, null, changeQuickRedirect, 3891340);
            return;
        }
        NovaCodeLog.b(clz, tag, msg);
    }

    public static void reportMetric(int period, MonitorData data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(period), data}, null, changeQuickRedirect, 16663044)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(period), data}, null, changeQuickRedirect, 16663044);
            return;
        }
        // The report is skipped when there are no metrics or MapFoundation has no context yet,
        // since the service is built from that context; data itself must not be null.
        if (data.metrics == null || data.metrics.isEmpty() || MapFoundation.getContext() == null) {
            return;
        }
        // A new service is built on each call with the given period, so tags and metrics from one
        // call never mix with another's.
        MetricMonitorService metricMonitorService = new MetricMonitorService(period, MapFoundation.getContext());

        // Tags are optional: a null or empty map just adds none.
        if (data.tags != null && !data.tags.isEmpty()) {
            for (String k : data.tags.keySet()) {
                metricMonitorService.a(k, data.tags.get(k));
            }
        }
        for (String k : data.metrics.keySet()) {
            // Each metric value is wrapped in a one-element list, so a map {latency=120} is passed
            // as latency with the list [120].
            metricMonitorService.a(k, Collections.singletonList(data.metrics.get(k)));
        }
        metricMonitorService.a();
    }
}
