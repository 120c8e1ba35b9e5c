/*
 * Holds process-wide static state for storage metrics: the application context, the strategy
 * controller, the background runtime, the reporter and a debug flag. init stores the context,
 * applies the environment and then starts the idle task manager on the runtime's background
 * thread. applyEnvironment must run before that, because it is what makes the runtime non-null.
 * Every report overload forwards to the current reporter and silently drops the call while no
 * reporter is set. reportCleanSize packs a cleanup result into a map and sends it through the
 * shortest report overload.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CIPSMetricsContext {
    /**
     * Passed to every PatchProxy check below; each method runs its own body only when isSupport
     * returns false, otherwise accessDispatch handles the call and the method returns at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These fields are written under the class lock but read without it, so volatile makes new
     * values visible to other threads.
     */
    public volatile static Context appContext; //APP全局上下文
    public volatile static ICIPSStrategyController strategyController; //策略控制器
    public volatile static ICIPRuntime runtime; //复杂任务处理器
    public volatile static ICIPReporter reporter; //上报控制器
    /**
     * Not volatile, unlike the fields above; it is only written inside applyEnvironment under the
     * class lock.
     */
    public static boolean debug; //日志开关默认关闭


    public static void init(Context context, CIPSMEnvironment environment) {
        if (PatchProxy.isSupport(new Object[]{context, environment}, null, changeQuickRedirect, 843874)) {
            PatchProxy.accessDispatch(new Object[]{context, environment}, null, changeQuickRedirect, 843874);
            return;
        }
        // A null context makes init do nothing at all, so the environment is not applied either.
        if (context == null) {
            return;
        }
        synchronized (CIPSMetricsContext.class) {
            // The context is captured only by the first successful init; later calls keep it even
            // if they pass a different context.
            if (appContext == null) {
                Context appContext = context.getApplicationContext();
                // Falls back to the given context when getApplicationContext returns null.
                CIPSMetricsContext.appContext = appContext != null ? appContext : context;
            }
            // Must come before the runInBackground call, since applyEnvironment is where runtime
            // gets a default when it is still null.
            CIPSMetricsContext.applyEnvironment(environment);
            CIPSMetricsContext.runtime.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // Anything thrown while starting is printed and swallowed so it never escapes
                    // the background task.
                    try {
                        CIPSIdleTaskManager.start();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private static void applyEnvironment(CIPSMEnvironment environment) {
        if (PatchProxy.isSupport(new Object[]{environment}, null, changeQuickRedirect, 11998925)) {
            PatchProxy.accessDispatch(new Object[]{environment}, null, changeQuickRedirect, 11998925);
            return;
        }
        // A null environment is replaced by a builder default, so debug and reporter take the
        // builder's values.
        if (environment == null) {
            environment = new CIPSMEnvironment.Builder().build();
        }
        // init already holds this lock when it calls here; Java monitors are reentrant, so this
        // does not block.
        synchronized (CIPSMetricsContext.class) {
            CIPSMetricsContext.debug = environment.debug;
            // Overwritten on every call, even with null, and a null reporter turns all reporting
            // off.
            CIPSMetricsContext.reporter = environment.reporter; //可选上报API
            // The runtime is set only once; a runtime passed by a later environment is ignored.
            if (CIPSMetricsContext.runtime == null) {
                CIPSMetricsContext.runtime = environment.runtime != null ? environment.runtime : new DefaultCIPRuntime();
            }
            //未传入时使用默认策略控制器
            if (environment.strategyController != null) {//支持空值，若空值保持上次分配的strategyController
                CIPSMetricsContext.strategyController = environment.strategyController;
            } else if (CIPSMetricsContext.strategyController == null) {
                CIPSMetricsContext.strategyController = new ICIPSStrategyController.Default();
            }
        }
    }

    /**
     * Shorthand for the four-argument form with an empty subType and a value of 0.
     */
    public static void report(String type, Map<String, Object> optional) {
        if (PatchProxy.isSupport(new Object[]{type, optional}, null, changeQuickRedirect, 3376067)) {
            PatchProxy.accessDispatch(new Object[]{type, optional}, null, changeQuickRedirect, 3376067);
            return;
        }

        report(type, "", 0, optional);
    }


    public static void report(String type, String subType, long value, Map<String, Object> optional) {
        if (PatchProxy.isSupport(new Object[]{type, subType, value, optional}, null, changeQuickRedirect, 3329262)) {
            PatchProxy.accessDispatch(new Object[]{type, subType, value, optional}, null, changeQuickRedirect, 3329262);
            return;
        }

        if (CIPSMetricsContext.reporter != null) {
            CIPSMetricsContext.reporter.report(type, subType, value, optional);
        }
    }

    public static void report(String type, String subType, long value, Map<String, Object> optional, boolean generalChannel) {
        if (PatchProxy.isSupport(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2154073)) {
            PatchProxy.accessDispatch(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 2154073);
            return;
        }

        if (CIPSMetricsContext.reporter != null) {
            CIPSMetricsContext.reporter.report(type, subType, value, optional, generalChannel);
        }
    }

    /**
     * Routes through the reporter's seven-argument form with null reportChannel and details.
     */
    public static void report(String type, String subType, double value, Map<String, Object> optional, boolean generalChannel) {
        if (PatchProxy.isSupport(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16249716)) {
            PatchProxy.accessDispatch(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 16249716);
            return;
        }

        if (CIPSMetricsContext.reporter != null) {
            CIPSMetricsContext.reporter.report(type, subType, value, optional, generalChannel, null, null);
        }
    }

    public static void report(String type, String subType, long value, Map<String, Object> optional, boolean generalChannel, String reportChannel, String details) {
        if (PatchProxy.isSupport(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0), reportChannel, details}, null, changeQuickRedirect, 10033224)) {
            PatchProxy.accessDispatch(new Object[]{type, subType, value, optional, new Byte(generalChannel ? (byte) 1 : (byte) 0), reportChannel, details}, null, changeQuickRedirect, 10033224);
            return;
        }

        if (CIPSMetricsContext.reporter != null) {
            CIPSMetricsContext.reporter.report(type, subType, value, optional, generalChannel, reportChannel, details);
        }
    }

    /**
     * Turns one cleanup result into a "cips.clean" event. A size of 0 or less sends nothing. For
     * example, size 2048 with roots {a=1024, b=1024} sends category, size 2048 and path as the
     * JSON text of those two entries.
     */
    public static void reportCleanSize(final String category, final long size, final Map<String, Long> sizeEveryRoot) {
        if (PatchProxy.isSupport(new Object[]{category, size, sizeEveryRoot}, null, changeQuickRedirect, 10393159)) {
            PatchProxy.accessDispatch(new Object[]{category, size, sizeEveryRoot}, null, changeQuickRedirect, 10393159);
            return;
        }
        if (size <= 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("size", size);
        // When the per-root map is null or empty, the event carries only category and size, with
        // no path key.
        if (sizeEveryRoot != null && !sizeEveryRoot.isEmpty()) {
            JSONObject pathJson = new JSONObject();
            // If a put fails, the loop stops there, but the entries already added are still sent
            // in the path text.
            try {
                for (Map.Entry<String, Long> entry : sizeEveryRoot.entrySet()) {
                    pathJson.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("path", pathJson.toString());
        }
        CIPSMetricsContext.report("cips.clean", map);
    }
}
