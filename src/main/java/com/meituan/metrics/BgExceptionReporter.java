/*
 * Holds one shared reporter that decides whether background-termination exception monitoring
 * starts, and sends each exception record after a short delay. setCallback must run first: it
 * stores the Callback and creates the scheduler that reportAsync uses, and startMonitor,
 * getReportLimit and shouldReport all read that Callback. startMonitor starts BgExceptionManager
 * only when a callback is set, the device runs API 30 or higher, the callback is enabled and the
 * random sample passes. reportAsync turns the JSON into a map and hands it to Babel as a log entry
 * on the scheduler's thread.
 */
package com.meituan.metrics;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.common.BgExceptionManager;
import com.meituan.metrics.common.StateManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 负责后台异常数据上报的工具类
 */
public class BgExceptionReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    public static final BgExceptionReporter instance = new BgExceptionReporter();
    /**
     * Stays null until setCallback runs, so reportAsync called earlier fails with a
     * NullPointerException on schedule.
     */
    public ScheduledExecutorService scheduler;
    public Callback callback;

    public static BgExceptionReporter getInstance() {
        return instance;
    }

    public void setCallback(Callback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 12377018)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 12377018);
            return;
        }
        this.callback = callback;
        // Each call builds a new single-thread scheduler and replaces the reference to any earlier
        // one.
        this.scheduler = Jarvis.newSingleThreadScheduledExecutor("metricx-delay-task");
    }

    public void startMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14386092)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14386092);
            return;
        }
        // The field is read once so every check below uses the same callback.
        Callback callback = this.callback;
        if (callback == null) {
            XLog.log("Metrics.BgExp", "callback is null, return!");
        } else if (Build.VERSION.SDK_INT < 30) {
            XLog.log("Metrics.BgExp", "< android R, return.");
        } else if (!callback.isEnabled()) {
            XLog.log("Metrics.BgExp", "not enable, return.");
        } else if (!shouldReport()) {
            // When the sample excludes this run, the StateManager state file is deleted before
            // returning, and monitoring does not start.
            StateManager.getInstance().deleteStateFile();
            XLog.log("Metrics.BgExp", "not need report, return");
        } else {
            XLog.log("Metrics.BgExp", "start background exception monitor");
            BgExceptionManager.getInstance().startMonitor();
        }
    }

    public int getReportLimit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12268522)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12268522)).intValue();
        }
        // Reads the callback without a null check, so calling this before setCallback throws.
        return this.callback.getDelayLimit();
    }

    public void reportAsync(final JSONObject json, final ReportCallback reportCallback) {
        if (PatchProxy.isSupport(new Object[]{json, reportCallback}, this, changeQuickRedirect, 1634614)) {
            PatchProxy.accessDispatch(new Object[]{json, reportCallback}, this, changeQuickRedirect, 1634614);
        } else {
            // the report is sent one second later on the delay-task thread
            this.scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (reportCallback != null) {
                            // Runs on the scheduler thread before json is serialized below, so any
                            // change it makes to json appears in the logged report.
                            reportCallback.onReport(json);
                        }
                        String jsonObject = json.toString();
                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // a Map of String to Object; nested objects become maps and numbers become
                        // Double.
                        Type type = new TypeToken<Map<String, Object>>() {}.getType();
                        Map map = (Map) new Gson().fromJson(jsonObject, type);
                        Log.Builder builder = new Log.Builder("");
                        builder.tag("backgroud_termination_exception");
                        builder.lv4LocalStatus(true);
                        builder.optional(map);
                        builder.generalChannelStatus(true);
                        Babel.log(builder.build());
                        XLog.logFormat("Metrics.BgExp", "report success: %s", jsonObject);
                    } catch (Throwable e) {
                        XLog.log("Metrics.BgExp", "report exception " + e.getMessage());
                    }
                }
            }, 1, TimeUnit.SECONDS);
        }
    }

    // samples by the percentage that the callback provides
    private boolean shouldReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14457452)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14457452)).booleanValue();
        }
        // nextInt(100) gives 0 to 99, so a sample rate of 30 passes for 0 to 29, about 30% of
        // runs; 0 or less never passes and 100 or more always does.
        return new Random().nextInt(100) < this.callback.getSampleRate();
    }

    /**
     * Supplies the limit returned by getReportLimit, the sampling percentage and the on/off switch
     * checked by startMonitor.
     */
    public interface Callback {
        int getDelayLimit();

        int getSampleRate();

        boolean isEnabled();
    }

    public interface ReportCallback {
        void onReport(JSONObject json);
    }
}
