/*
 * Static facade over the MLogImpl singleton held in logger: each call forwards its arguments
 * unchanged, so levels, file paths and writing are all handled by MLogImpl. Each method first lets
 * Robust's PatchProxy take over when a patch is registered for its id, returning the patch's
 * result instead. formatLogLine is the one method that does its own work, building the text of a
 * line.
 */
package com.sankuai.xm.log;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public class MLog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Taken from MLogImpl.getInstance() when MLog is initialised; every method below uses this one
     * reference.
     */
    public static MLogImpl logger = MLogImpl.getInstance();

    public static void init(String path, Context context) {
        if (PatchProxy.isSupport(new Object[]{path, context}, null, changeQuickRedirect, 261726)) {
            PatchProxy.accessDispatch(new Object[]{path, context}, null, changeQuickRedirect, 261726);
            return;
        }
        logger.init(path, context);
    }

    public static String getLogPath() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 13443860)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 13443860);
        }
        return logger.getLogPath();
    }

    /**
     * The level is passed straight to MLogImpl; its range and meaning are defined there.
     */
    public static void setLevel(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, null, changeQuickRedirect, 11718061)) {
            PatchProxy.accessDispatch(new Object[]{level}, null, changeQuickRedirect, 11718061);
            return;
        }
        logger.setLevel(level);
    }

    public static boolean isEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 1219689)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 1219689);
        }
        return logger.isEnabled();
    }

    /**
     * Builds "tag :: mod : content". For example, ("IM", "send", "ok") gives "IM :: send : ok". A
     * null tag or mod prints as "null" through String.format, and a null content is appended as
     * "null" by string concatenation.
     */
    public static String formatLogLine(String tag, String mod, String content) {
        if (PatchProxy.isSupport(new Object[]{tag, mod, content}, null, changeQuickRedirect, 9752016)) {
            return (String) PatchProxy.accessDispatch(new Object[]{tag, mod, content}, null, changeQuickRedirect,
                    9752016);
        }
        String logText = String.format("%s :: %s : ", tag, mod);
        return logText + content;
    }


    /**
     * Unlike BaseLog, the tag is chosen by the caller and passed through as an Object.
     */
    public static void logThrowable(Object tag, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{tag, e}, null, changeQuickRedirect, 16289731)) {
            PatchProxy.accessDispatch(new Object[]{tag, e}, null, changeQuickRedirect, 16289731);
            return;
        }
        logger.logThrowable(tag, e);
    }

    /**
     * The format string and args are forwarded unformatted; any formatting is left to MLogImpl.
     */
    public static void logThrowable(Object tag, Throwable e, String fmt, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, e, fmt, args}, null, changeQuickRedirect, 372311)) {
            PatchProxy.accessDispatch(new Object[]{tag, e, fmt, args}, null, changeQuickRedirect, 372311);
            return;
        }
        logger.logThrowable(tag, e, fmt, args);
    }

    public static void logDebug(Object tag, String log, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, log, args}, null, changeQuickRedirect, 11273972)) {
            PatchProxy.accessDispatch(new Object[]{tag, log, args}, null, changeQuickRedirect, 11273972);
            return;
        }
        logger.logDebug(tag, log, args);
    }

    public static void logError(Object tag, String log, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, log, args}, null, changeQuickRedirect, 8395612)) {
            PatchProxy.accessDispatch(new Object[]{tag, log, args}, null, changeQuickRedirect, 8395612);
            return;
        }
        logger.logError(tag, log, args);
    }

    public static void logInfo(Object tag, String log, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, log, args}, null, changeQuickRedirect, 5378355)) {
            PatchProxy.accessDispatch(new Object[]{tag, log, args}, null, changeQuickRedirect, 5378355);
            return;
        }
        logger.logInfo(tag, log, args);
    }

    public static void logVerbose(Object tag, String log, Object... args) {
        if (PatchProxy.isSupport(new Object[]{tag, log, args}, null, changeQuickRedirect, 4045007)) {
            PatchProxy.accessDispatch(new Object[]{tag, log, args}, null, changeQuickRedirect, 4045007);
            return;
        }
        logger.logVerbose(tag, log, args);
    }

    /**
     * Forwards to MLogImpl.isWriterReady, which callers can check before writeLog.
     */
    public static boolean isWriterReady() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 276833)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 276833);
        }
        return logger.isWriterReady();
    }

    /**
     * Passes a null date; the cast gives that null the Date type, so the call binds to MLogImpl's
     * writeLog(String, Date).
     */
    public static void writeLog(String stringMsg) {
        if (PatchProxy.isSupport(new Object[]{stringMsg}, null, changeQuickRedirect, 7389748)) {
            PatchProxy.accessDispatch(new Object[]{stringMsg}, null, changeQuickRedirect, 7389748);
            return;
        }
        logger.writeLog(stringMsg, (Date) null);
    }

    public static void writeLog(String stringMsg, Date date) {
        if (PatchProxy.isSupport(new Object[]{stringMsg, date}, null, changeQuickRedirect, 13261112)) {
            PatchProxy.accessDispatch(new Object[]{stringMsg, date}, null, changeQuickRedirect, 13261112);
            return;
        }
        logger.writeLog(stringMsg, date);
    }

    /**
     * Forwards MLogImpl's compression flag unchanged.
     */
    public static boolean isCompressed() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 8347345)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 8347345);
        }
        return logger.isCompressed();
    }
}
