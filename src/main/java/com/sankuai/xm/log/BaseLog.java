/*
 * Static logging helpers that forward every message or throwable to the BaseLogWrapper singleton
 * under the fixed module tag "BaseLog", so callers choose only the level and the text. Each method
 * first asks Robust's PatchProxy whether a patch is registered for its numeric id. If so, the
 * arguments are handed to PatchProxy.accessDispatch and the normal body is skipped. No state is
 * kept here besides the patch hook and the tag.
 */
package com.sankuai.xm.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extendwrapper.BaseLogWrapper;

public class BaseLog {
    /**
     * Patch hook read by every PatchProxy check in this class; the number passed with it in each
     * method tells the dispatcher which method is being called.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed as the first argument of every wrapper call, so all output from these helpers shares
     * one tag.
     */
    private static final String MODULE_NAME = "BaseLog";

    public static void logThrowable(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, 1336508)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, 1336508);
            return;
        }
        BaseLogWrapper.getInstance().error(MODULE_NAME, e);
    }

    /**
     * The varargs array reaches the patch dispatcher as one element of the Object[] argument list,
     * not spread out.
     */
    public static void logThrowable(Throwable e, String fmt, Object... args) {
        if (PatchProxy.isSupport(new Object[]{e, fmt, args}, null, changeQuickRedirect, 8837308)) {
            PatchProxy.accessDispatch(new Object[]{e, fmt, args}, null, changeQuickRedirect, 8837308);
            return;
        }
        BaseLogWrapper.getInstance().error(MODULE_NAME, e, fmt, args);
    }

    public static void logDebug(String log, Object... args) {
        if (PatchProxy.isSupport(new Object[]{log, args}, null, changeQuickRedirect, 3064180)) {
            PatchProxy.accessDispatch(new Object[]{log, args}, null, changeQuickRedirect, 3064180);
            return;
        }
        BaseLogWrapper.getInstance().debug(MODULE_NAME, log, args);
    }

    /**
     * Java prefers this fixed-arity overload to logDebug(String, Object...) when a caller passes
     * just one string, so such a call reaches the wrapper's debug(tag, log) form rather than the
     * one taking args.
     */
    public static void logDebug(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, null, changeQuickRedirect, 15921786)) {
            PatchProxy.accessDispatch(new Object[]{log}, null, changeQuickRedirect, 15921786);
            return;
        }
        BaseLogWrapper.getInstance().debug(MODULE_NAME, log);
    }

    public static void logError(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, null, changeQuickRedirect, 9541287)) {
            PatchProxy.accessDispatch(new Object[]{log}, null, changeQuickRedirect, 9541287);
            return;
        }
        BaseLogWrapper.getInstance().error(MODULE_NAME, log);
    }

    public static void logError(String log, Object... args) {
        if (PatchProxy.isSupport(new Object[]{log, args}, null, changeQuickRedirect, 1488008)) {
            PatchProxy.accessDispatch(new Object[]{log, args}, null, changeQuickRedirect, 1488008);
            return;
        }
        BaseLogWrapper.getInstance().error(MODULE_NAME, log, args);
    }

    public static void logInfo(String log, Object... args) {
        if (PatchProxy.isSupport(new Object[]{log, args}, null, changeQuickRedirect, 6519922)) {
            PatchProxy.accessDispatch(new Object[]{log, args}, null, changeQuickRedirect, 6519922);
            return;
        }
        BaseLogWrapper.getInstance().info(MODULE_NAME, log, args);
    }

    /**
     * As with logDebug, a single-string call binds here instead of to the varargs overload below.
     */
    public static void logVerbose(String log) {
        if (PatchProxy.isSupport(new Object[]{log}, null, changeQuickRedirect, 11641971)) {
            PatchProxy.accessDispatch(new Object[]{log}, null, changeQuickRedirect, 11641971);
            return;
        }
        BaseLogWrapper.getInstance().verbose(MODULE_NAME, log);
    }

    public static void logVerbose(String log, Object... args) {
        if (PatchProxy.isSupport(new Object[]{log, args}, null, changeQuickRedirect, 15289558)) {
            PatchProxy.accessDispatch(new Object[]{log, args}, null, changeQuickRedirect, 15289558);
            return;
        }
        BaseLogWrapper.getInstance().verbose(MODULE_NAME, log, args);
    }
}
