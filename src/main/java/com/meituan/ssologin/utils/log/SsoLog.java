/*
 * Static entry point that forwards each log call to the shared SsoLogImpl instance, unless a
 * PatchProxy redirect handles the call first.
 */
package com.meituan.ssologin.utils.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SsoLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Initializing this class creates the SsoLogImpl singleton, and with it the Logan writer and
     * the worker thread pool.
     */
    public static SsoLogImpl impl = SsoLogImpl.getInstance();

    public static void log(Object tag, String format, Object... args) {
        Object[] params = {tag, format, args};
        ChangeQuickRedirect changeQuickRedirect = SsoLog.changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 2455649)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 2455649);
            return;
        }
        impl.log(tag, format, args);
    }
}
