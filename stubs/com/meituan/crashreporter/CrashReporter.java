/* Stand-in for the crash reporter SDK's entry (not served; its report server can't be had). a(app,
   config) installs a handler for uncaught exceptions in front of the previous one: each crash's
   text is offered to the config's strategy, and a crash that it lets through is written, with the
   providers' extra info and the config's option JSON, to the Android log as the report. */
package com.meituan.crashreporter;

import android.app.Application;
import android.util.Log;

import com.meituan.crashreporter.crash.CrashReportStrategy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private volatile CrashReporterConfig config;
    private final List<CrashInfoProvider> providers = new CopyOnWriteArrayList<>();
    private boolean installed;
    private volatile Application context;
    /** Whether the SDK's own debug lines are logged. */
    public static boolean debug;

    public static CrashReporter c() {
        return INSTANCE;
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    /** The Application given to a(app, config), or null before it. */
    public Application getContext() {
        return context;
    }

    public synchronized void a(Application app, CrashReporterConfig crashConfig) {
        this.config = crashConfig;
        this.context = app;
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            try {
                report(Log.getStackTraceString(error), true);
            } catch (Throwable ignored) {
                // A failing report must not hide the crash itself.
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public void a(CrashInfoProvider provider) {
        if (provider != null) {
            providers.add(provider);
        }
    }

    /** Reports a caught exception under the caller's tag, as a Java crash of the given level. */
    public static void reportException(Throwable error, int level, String tag, boolean immediately) {
        INSTANCE.report(tag + " (level " + level + ")\n" + Log.getStackTraceString(error), true);
    }

    /** Reports one crash; answers whether the strategy let it through. */
    public boolean report(String crash, boolean javaCrash) {
        CrashReporterConfig c = config;
        CrashReportStrategy strategy = c == null ? null : c.h();
        if (strategy != null && !strategy.a(crash, javaCrash)) {
            return false;
        }
        StringBuilder report = new StringBuilder(crash);
        for (CrashInfoProvider provider : providers) {
            Map<String, Object> info = provider.getCrashInfo(crash, javaCrash);
            if (info != null) {
                report.append('\n').append(info);
            }
        }
        if (c != null) {
            report.append('\n').append(c.f());
        }
        Log.e("CrashReporter", report.toString());
        return true;
    }
}
