/*
 * Static switch in front of PLogger. init reads the callback's isEnabled once and, when true,
 * wraps the callback (itself an IPrinter) in a PLogger and sets ready. logInfo and logMemory drop
 * their message unless both flags are set, so calls made before init succeeds are silently lost.
 */
package com.meituan.android.common.metricx.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PerfLogger {
    public static PLogger logger;
    public static boolean enabled;
    /**
     * Set only after logger has been assigned, so a true value guarantees logger is non-null.
     */
    public static boolean ready;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(IPerfLoggerCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, null, changeQuickRedirect, 609030)) {
            PatchProxy.accessDispatch(new Object[]{callback}, null, changeQuickRedirect, 609030);
            return;
        }
        // A null callback leaves enabled, ready and logger exactly as an earlier init left them.
        if (callback == null) {
            return;
        }
        enabled = callback.isEnabled();
        // On a later disabled init, ready and logger keep their old values; the logging methods
        // still stop because they also test enabled.
        if (!enabled) {
            return;
        }
        logger = new PLogger(callback);
        ready = true;
    }

    public static void logInfo(String band) {
        if (PatchProxy.isSupport(new Object[]{band}, null, changeQuickRedirect, 166727)) {
            PatchProxy.accessDispatch(new Object[]{band}, null, changeQuickRedirect, 166727);
            return;
        }
        // Both flags are checked: ready guards the null logger before init, and enabled covers a
        // re-init that turned logging off.
        if (!ready || !enabled) {
            return;
        }
        logger.logToApp(band);
    }

    public static void logMemory(String band) {
        if (PatchProxy.isSupport(new Object[]{band}, null, changeQuickRedirect, 10107437)) {
            PatchProxy.accessDispatch(new Object[]{band}, null, changeQuickRedirect, 10107437);
            return;
        }
        if (!ready || !enabled) {
            return;
        }
        logger.logToMemory(band);
    }

    /**
     * One object answers whether logging is on and also receives every printed message.
     */
    public interface IPerfLoggerCallback extends PLogger.IPrinter {
        boolean isEnabled();
    }

}
