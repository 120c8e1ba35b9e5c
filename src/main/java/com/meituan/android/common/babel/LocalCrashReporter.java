/*
 * Reports Throwables caught inside the logging code as logs in the "catchexception" category,
 * through a single BabelReporter built on first use. getInstance creates the singleton with its
 * own EnvTracker. reportCrash turns a stack trace into a Log and hands it to that reporter's
 * reportWithCallback.
 */
package com.meituan.android.common.babel;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LocalCrashReporter {
    public static ChangeQuickRedirect robustRedirect;
    /**
     * Lazily created singleton; because getInstance is synchronized, only the context passed on
     * the first call is used.
     */
    private static LocalCrashReporter instance;
    private BabelReporter reporter;

    public synchronized static LocalCrashReporter getInstance(Context context) {
        if (robustRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, robustRedirect, true, 1461)) {
            return (LocalCrashReporter) PatchProxy.accessDispatch(new Object[]{context}, null, robustRedirect, true, 1461);
        }
        if (instance == null) {
            synchronized (LocalCrashReporter.class) {
                if (instance == null) {
                    // Building the reporter here also overwrites the shared LogConfigLoader appId
                    // and extraInfo. It starts the scheduled task if no reporter was built before.
                    instance = new LocalCrashReporter(context);
                }
            }
        }

        return instance;
    }

    private LocalCrashReporter(Context context) {
        // No tag is set, so if this reporter starts the scheduled task, that task skips the config
        // fetch.
        BabelReporter.Builder builder = new BabelReporter.Builder(context);
        builder.setEnvTracker(new EnvTracker() {
            @Override
            public String obtainToken() {
                return "YOUR_BABEL_TOKEN";
            }

            @Override
            public String obtainDeviceId() {
                return "";
            }

            @Override
            public String obtainChannel() {
                return "";
            }
        });
        reporter = builder.build();
    }

    public void reportCrash(Throwable e) {
        if (robustRedirect == null || !PatchProxy.isSupport(new Object[]{e}, this, robustRedirect, false, 1462)) {
            // Every Throwable in here is swallowed, so a failure while reporting never propagates
            // to the caller, which is often a catch block in BabelReporter.
            try {
                final StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                // The full stack trace text becomes the log value.
                e.printStackTrace(pw);

                Log.Builder builder = new Log.Builder();
                builder.setCategory("catchexception");
                builder.setTimestamp(System.currentTimeMillis());
                builder.setValue(sw.toString());

                Map map = new HashMap<>();
                // A new random guid per report, so repeated identical crashes still carry distinct
                // tags.
                map.put("guid", UUID.randomUUID().toString());
                map.put("c_activity_name", "babel crash");
                map.put("crashVersion", "1.0.21");
                builder.setTags(map);
                // Passing a callback, even this no-op one, sends the log down the
                // reportListWithCallback path; the result is ignored.
                reporter.reportWithCallback(builder.build(), new BabelReporter.ReportCallback() {
                    @Override
                    public void onReport(boolean success) {
                    }
                });
            } catch (Throwable ex) {
            }
        } else {
            PatchProxy.accessDispatchVoid(new Object[]{e}, this, robustRedirect, false, 1462);
        }
    }
}
