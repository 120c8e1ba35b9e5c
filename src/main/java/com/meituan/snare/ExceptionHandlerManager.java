/*
 * Routes crashes from a Java catcher and a native catcher to every registered ExceptionHandler.
 * register installs both catchers once, then stores the handler and the first handler's
 * application Context. Both catchers feed dispatchException, with type 1 for Java and 2 for
 * native. handleException renders the stack trace once, increments a per-type counter in
 * SharedPreferences and tags the crash with one random UUID. It then asks each handler's Strategy
 * whether to report, and builds a ReportData for that handler's Reporter. The crash counter reads
 * the shared context, so a handler must be registered before a crash is handled.
 */
package com.meituan.snare;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.core.ExceptionListener;
import com.meituan.snare.core.JNIExceptionCatcher;
import com.meituan.snare.core.JavaExceptionCatcher;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.UUID;

/**
 * 处理所有注册上来得handler
 *
 */
public class ExceptionHandlerManager {

    /**
     * Each guarded method checks this through PatchProxy.isSupport; when support is reported, the
     * call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Taken from the first registered handler only; recordCrashCount needs it on every handled
     * crash.
     */
    private static Context context;
    /**
     * Kept in registration order with no duplicate check, so a handler registered twice is
     * reported to twice. Writes happen under lock.
     */
    private static ArrayList<ExceptionHandler> handlers = new ArrayList<>();

    private static final Object lock = new Object();
    /**
     * Flipped inside installCatchers so the two catchers are built at most once per process.
     */
    private static boolean initialized = false;

    /**
     * Entry point for both catcher listeners. The Java catcher passes state -1 and the native
     * catcher passes its errorType; in both, context is a thread name.
     */
    public static void dispatchException(int type, Thread thread, Throwable throwable, int state, String context) {
        handleException(type, thread, throwable, state, context);
    }


    public static void register(ExceptionHandler exceptionHandler) {
        if (PatchProxy.isSupport(new Object[]{exceptionHandler}, null, changeQuickRedirect, true, "830978a6e36dc0143884a0526d8b15aa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{exceptionHandler}, null, changeQuickRedirect, true, "830978a6e36dc0143884a0526d8b15aa");
            return;
        }
        // Runs before the handler is added and outside lock. installCatchers synchronizes on the
        // class monitor, not on lock.
        installCatchers();
        synchronized (lock) {
            handlers.add(exceptionHandler);
            // Keeping the application context rather than the handler's own context stops this
            // static field from retaining a short-lived context such as an Activity.
            if (context == null) {
                context = exceptionHandler.getContext().getApplicationContext();
            }
        }
    }

    //注册 java 与 native 异常捕获，只执行一次
    private synchronized static void installCatchers()  {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5817a4b295a2e9cd44c422cdb098e914", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5817a4b295a2e9cd44c422cdb098e914");
            return;
        }
        // The flag is set before the catchers are built, and the method is synchronized, so
        // concurrent first registrations cannot install twice.
        if(!initialized){
            initialized = true;
            // setListener makes this catcher the process default uncaught handler and keeps the
            // previous default for chaining.
            JavaExceptionCatcher javaExceptionCatcher= new JavaExceptionCatcher();
            javaExceptionCatcher.setListener(new ExceptionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onException(int code, String context, Thread thread, Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{code, context, thread, throwable}, this, changeQuickRedirect, false, "542c132a7e61c6ca2c2304b2b929117e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{code, context, thread, throwable}, this, changeQuickRedirect, false, "542c132a7e61c6ca2c2304b2b929117e");
                        return;
                    }
                    // Type 1 selects the java_exception_count key in getCountKey.
                    dispatchException(1, thread, throwable, code, context);
                }
            });
            // register loads the native library and swallows any failure, so Java crashes are
            // still reported when native loading fails.
            JNIExceptionCatcher jniExceptionCatcher=new JNIExceptionCatcher();
            jniExceptionCatcher.register(new ExceptionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onException(int code, String context, Thread thread, Throwable throwable) {
                    if (PatchProxy.isSupport(new Object[]{code, context, thread, throwable}, this, changeQuickRedirect, false, "db7c2121f48f913fb91e74229f9257f1", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{code, context, thread, throwable}, this, changeQuickRedirect, false, "db7c2121f48f913fb91e74229f9257f1");
                        return;
                    }
                    // Type 2 selects the jni_exception_count key; code is the error type passed by
                    // native code.
                    dispatchException(2,thread,throwable,code,context);
                }
            });
        }
    }

    /**
     * Static synchronized, so it shares the class monitor with installCatchers and concurrent
     * crashes are handled one at a time.
     */
    private synchronized static void handleException(int type, Thread thread, Throwable throwable, int state, String exception) {
        if (PatchProxy.isSupport(new Object[]{type, thread, throwable, state, exception}, null, changeQuickRedirect, true, "63e20bfeaf2c9e4feb991b0a6a71fefe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{type, thread, throwable, state, exception}, null, changeQuickRedirect, true, "63e20bfeaf2c9e4feb991b0a6a71fefe");
            return;
        }
        //通过 StringWriter 将printStackTrace变成String
        StringWriter stringWriter = new StringWriter();
        // Rendered once; every handler receives the same text.
        throwable.printStackTrace(new PrintWriter(stringWriter));
        // The loop runs over a copy, not the live list that register appends to.
        ArrayList<ExceptionHandler> ehList = (ArrayList<ExceptionHandler>) handlers.clone();

        // Counted once per crash, before any handler runs and whether or not any handler reports.
        recordCrashCount(context,type);
        // One UUID per crash is used as the ReportData key for every handler, so reports from
        // different handlers can be matched.
        String uuid = UUID.randomUUID().toString();

        System.out.println("Crash GUID: " + uuid);
        System.out.println("Crash type: " + throwable.getClass().getName());

        for (ExceptionHandler handler : ehList) { //遍历所有注册上来得handler

            // 1. 策略判断
            Strategy strategy = handler.getStrategy();
            // A null Strategy means always report; otherwise a false answer skips only this
            // handler.
            if (strategy != null && !strategy.shouldHandle(type, thread, throwable, handler)) { //策略不处理则跳过
                continue;
            }
            // instanceof is false for null, so only DefaultStrategy handlers get the handler list.
            // Example: prior track "x;" with handlers A and B becomes "x;allHandler:A[a],B[b];",
            // where a and b are their toString values. The list is appended again on each crash.
            if (strategy instanceof DefaultStrategy) {
                String track = handler.track.get();
                StringBuilder sb = new StringBuilder();
                if (track != null && track.length() > 0) {
                    sb.append(track);
                }

                sb.append("allHandler:");
                for (int i = 0; i < ehList.size(); i++) {
                    sb.append(ehList.get(i).getName());
                    sb.append("[");
                    sb.append(ehList.get(i));
                    sb.append("]");
                    if (i < ehList.size() - 1) {
                        sb.append(",");
                    }
                }
                sb.append(";");
                handler.track.set(sb.toString());
            }
            // Called after the track update, so the ReportData carries the new track.
            report(handler, type, stringWriter.toString(), uuid, state, exception);
        }
    }

    private static void report(ExceptionHandler handler, int type, String msg, String key, int state, String context) {
        if (PatchProxy.isSupport(new Object[]{handler, type, msg, key, state, context}, null, changeQuickRedirect, true, "be76ab7d6a218e1ad2d0d52314237bc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, type, msg, key, state, context}, null, changeQuickRedirect, true, "be76ab7d6a218e1ad2d0d52314237bc2");
            return;
        }
        // A handler without a Reporter is skipped silently, even though it passed its Strategy.
        Reporter reporter = handler.getReporter();
        if (reporter == null) {
            return;
        }

        Environment environment = handler.getEnvironment();
        // Environment is optional; without it the report carries null data.
        EnvironmentData environmentData = environment != null ? environment.getData(handler) : null;

        ReportData reportData = new ReportData(type, msg, key, environmentData, handler.track.get(), state, context);
        reporter.report(reportData);
    }

    private static void recordCrashCount(Context application, int        type) {
        if (PatchProxy.isSupport(new Object[]{application, type}, null, changeQuickRedirect, true, "67c53afc3675946fe0da8e96d07cdfaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{application, type}, null, changeQuickRedirect, true, "67c53afc3675946fe0da8e96d07cdfaf");
            return;
        }

        SharedPreferences statusPreferences = getStatusPreferences(application);
        String countKey = getCountKey(type);
        // Types other than 1 and 2 map to no key, so nothing is counted.
        if (TextUtils.isEmpty(countKey)) {
            return;
        }
        int count = statusPreferences.getInt(countKey, 0);
        // Example: a stored 3 becomes 4; a missing key reads 0 and becomes 1. commit writes
        // synchronously, so the count is saved before the process may end.
        statusPreferences.edit().putInt(countKey, ++count).commit();
    }

    private static SharedPreferences getStatusPreferences(Context application) {
        if (PatchProxy.isSupport(new Object[]{application}, null, changeQuickRedirect, true, "c7900885cecbd6fb78211d09ab6b680a", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{application}, null, changeQuickRedirect, true, "c7900885cecbd6fb78211d09ab6b680a");
        }
        // Private prefs file shared by both counters.
        return application.getSharedPreferences("snareStatus", Context.MODE_PRIVATE);
    }

    private static String getCountKey(int type) {
        switch (type) {
            case 1:
                return "java_exception_count";
            case 2:
                return "jni_exception_count";
        }
        return null;
    }

}
