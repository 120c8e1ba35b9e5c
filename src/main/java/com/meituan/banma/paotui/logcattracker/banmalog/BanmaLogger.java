/*
 * Logger subclass whose one override forwards each event to the base Logger's appenders. When a
 * patch is installed in patchRedirect and PatchProxy reports support for the call, the patch
 * handles it instead.
 */
package com.meituan.banma.paotui.logcattracker.banmalog;

import com.meituan.banma.paotui.logcattracker.baselog.LogEvent;
import com.meituan.banma.paotui.logcattracker.baselog.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BanmaLogger extends Logger {

    /**
     * Protected, so loggers are built by code in this package, such as BanmaLoggerFactory, rather
     * than by callers directly.
     */
    protected BanmaLogger(String name) {
        super(name);
    }

    @Override
    public void callAppenders(LogEvent event) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 5354)) {
            PatchProxy.accessDispatchVoid(new Object[]{event}, this, patchRedirect, false, 5354);
        } else {
            super.callAppenders(event);
        }
    }

    public static ChangeQuickRedirect patchRedirect;
}
