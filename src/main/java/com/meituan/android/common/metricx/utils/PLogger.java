/*
 * Wraps one IPrinter and turns each log request into a single print call tagged "app" or "memory",
 * with the text in the matching message slot and every other slot left null.
 */
package com.meituan.android.common.metricx.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PLogger {
    /**
     * Every method first asks PatchProxy.isSupport with its own id; when that is true the call
     * goes through PatchProxy.accessDispatch instead and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public interface IPrinter {
        void print(String tag, String logToApp, String logToMemory, String fileFullPath);
    }

    /**
     * printLog calls print on this directly, so a null printer makes every logging call throw
     * NullPointerException.
     */
    public IPrinter printer;

    public PLogger(IPrinter printer) {
        if (PatchProxy.isSupport(new Object[]{printer}, this, changeQuickRedirect, 11811603)) {
            PatchProxy.accessDispatch(new Object[]{printer}, this, changeQuickRedirect, 11811603);
            return;
        }
        this.printer = printer;
    }

    public void logToApp(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 8885028)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 8885028);
            return;
        }
        // App messages fill only the second print argument; the memory argument stays null.
        printLog("app", msg, null);
    }

    public void logToMemory(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 15864824)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 15864824);
            return;
        }
        // Memory messages fill only the third print argument, so the printer can tell the two
        // kinds apart by which slot is non-null.
        printLog("memory", null, msg);
    }

    private void printLog(String tag, String sysMsg, String memMsg) {
        if (PatchProxy.isSupport(new Object[]{tag, sysMsg, memMsg}, this, changeQuickRedirect, 7099249)) {
            PatchProxy.accessDispatch(new Object[]{tag, sysMsg, memMsg}, this, changeQuickRedirect, 7099249);
            return;
        }
        // fileFullPath is always null from this class.
        printer.print(tag, sysMsg, memMsg, null);
    }
}
