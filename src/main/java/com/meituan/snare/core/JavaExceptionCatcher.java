/*
 * Installs itself as the process-wide default uncaught-exception handler. Each uncaught exception
 * goes first to the static listener, with code -1 and the thread's name. It then passes to the
 * handler that was the default before installation. The listener and the saved handler are static,
 * so the first setListener call decides both.
 */
package com.meituan.snare.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description java异常监听
 */
public class JavaExceptionCatcher implements Thread.UncaughtExceptionHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The default captured at install time; if none existed it stays null and nothing is chained.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    private static ExceptionListener listener;

    public void setListener(ExceptionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "ddfaa3e87cd8d3051d3ed96807c05571", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "ddfaa3e87cd8d3051d3ed96807c05571");
            return;
        }
        // Later calls, even with another listener, change nothing and do not reinstall.
        if (JavaExceptionCatcher.listener != null) {
            return; //已注册过
        }
        JavaExceptionCatcher.listener = listener;
        installDefaultHandler();
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (PatchProxy.isSupport(new Object[]{thread, ex}, this, changeQuickRedirect, false, "87414694a20f3dfe438c9f9ea67b20dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{thread, ex}, this, changeQuickRedirect, false, "87414694a20f3dfe438c9f9ea67b20dc");
            return;
        }
        if (listener != null) {
            // The listener runs before the saved handler, which may end the process, so reporting
            // happens first.
            listener.onException(-1, thread.getName(), thread, ex);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void installDefaultHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27fc02e0a8d9b247e7d754ffa6f785c8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27fc02e0a8d9b247e7d754ffa6f785c8");
            return;
        }
        // Read before replacing, so uncaughtException can still chain to the previous default.
        Thread.UncaughtExceptionHandler curDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler == null) {
            //只记录一次
            defaultHandler = curDefaultHandler;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

}
