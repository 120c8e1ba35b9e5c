/*
 * Static logging helpers that write to Android's Log only while Metrics.debug is true, so nothing
 * is printed otherwise. The varargs methods join their arguments through formatArgs before
 * logging, the Throwable variants pass message and throwable straight to Log, and debugMetrics is
 * debug with a fixed tag. Each method first lets PatchProxy take over the call when it reports a
 * redirect, skipping the body.
 */
package com.meituan.metrics.util;

import android.util.Log;

import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtil {

    public static void info(String tag, Object... msg) {
        // When isSupport reports a redirect, accessDispatch runs instead and the return skips the
        // rest; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "61698b4d911a0f396c3df8e4e4114089", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "61698b4d911a0f396c3df8e4e4114089");
            return;
        }
        // Metrics.debug is read on each call, so changing it affects every later log line.
        if (Metrics.debug) {
            Log.i(tag, formatArgs(msg));
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, "9b2f88a48c7c34d128567ceda2520684", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, "9b2f88a48c7c34d128567ceda2520684");
            return;
        }
        if (Metrics.debug) {
            Log.i(tag, msg, tr);
        }
    }

    public static void error(String tag, Object... msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "f8ceb2d8f4ff9b849aa24adf0d3aec6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "f8ceb2d8f4ff9b849aa24adf0d3aec6d");
            return;
        }
        if (Metrics.debug) {
            Log.e(tag, formatArgs(msg));
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, "4637fadcb8fa9e51c49abfd139d986d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, null, changeQuickRedirect, true, "4637fadcb8fa9e51c49abfd139d986d7");
            return;
        }
        if (Metrics.debug) {
            Log.e(tag, msg, tr);
        }
    }

    public static void debugMetrics(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "2b2c457fa750229b1e343858bc17e3ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "2b2c457fa750229b1e343858bc17e3ad");
            return;
        }
        // Delegates to debug with the tag "metrics", so it obeys the same Metrics.debug check.
        debug("metrics", msg);
    }

    public static void debug(String tag, Object... msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "3dc6f28b87e2e1d9015556cfa2e99d42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "3dc6f28b87e2e1d9015556cfa2e99d42");
            return;
        }
        if (Metrics.debug) {
            Log.d(tag, formatArgs(msg));
        }
    }

    /**
     * Appends each argument's string form followed by a space, writing "null" for null entries, so
     * ("size", 3, null) yields "size 3 null " with a trailing space and no arguments yield an
     * empty string. A null array itself throws NullPointerException in the loop.
     */
    private static String formatArgs(Object... args) {
        if (PatchProxy.isSupport(new Object[]{args}, null, changeQuickRedirect, true, "b50dd9f12df1ee8cdab25a4f0f9de637", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{args}, null, changeQuickRedirect, true, "b50dd9f12df1ee8cdab25a4f0f9de637");
        }
        StringBuilder msgBuilder = new StringBuilder();
        for (Object arg : args) {
            if (arg != null) {
                msgBuilder.append(arg);
            } else {
                msgBuilder.append("null");
            }
            // The separator follows every element, including the last.
            msgBuilder.append(" ");
        }
        return msgBuilder.toString();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
