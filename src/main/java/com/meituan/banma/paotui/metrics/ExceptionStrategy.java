/*
 * Returns a verdict for each error passed to a. a records the class name through FdCatUtil and
 * delegates to handleCrash. handleCrash returns false for crashes in the push process, reported
 * with code 2302, and for users whose stored crash count is already 4 or more, reported with code
 * 2301. Otherwise it returns true. The crash count is read into a static field whenever an
 * instance is constructed.
 */
package com.meituan.banma.paotui.metrics;

import android.util.Log;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.errand.common.utility.FdCatUtil;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.ErrAssistService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ExceptionHandler;
import com.meituan.snare.Strategy;

public class ExceptionStrategy implements Strategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances and overwritten by each constructor call. Nothing in this class
     * increments it.
     */
    private static int errorCount;

    public ExceptionStrategy() {
        errorCount = ErrAssistService.getCrashCount(ApplicationContext.getContext());
    }

    private boolean handleCrash(Thread thread, Throwable th, Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        Object[] objArr = {thread, th, uncaughtExceptionHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2e06d32a2e55b0bfd471f1b4ddd0d8e4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2e06d32a2e55b0bfd471f1b4ddd0d8e4")).booleanValue();
        }
        String processName = CommonUtil.getProcessName(android.os.Process.myPid());
        // ErrAssistService.init runs on every crash before the process check, including the path
        // that returns true.
        ErrAssistService.init();
        if (ErrAssistService.isPushProcess(processName)) {
            LogUtils.error("ExceptionStrategy", "push进程崩溃  " + Log.getStackTraceString(th));
            ErrAssistService.report(2302, th);
            return false;
        } else if (errorCount >= 4) {
            // Example: a stored count of 4 produces the label [5], which counts the current crash
            // as well.
            ErrAssistService.reportMessage(2301, "用户崩溃次数异常报警[" + (errorCount + 1) + "]\n" + ErrAssistService.getStackTrace(th));
            LogUtils.error("ExceptionStrategy", "用户崩溃次数异常  " + Log.getStackTraceString(th));
            return false;
        } else {
            return true;
        }
    }

    @Override // com.meituan.snare.Strategy
    public boolean a(int type, Thread thread, Throwable th, ExceptionHandler exceptionHandler) {
        Object[] objArr = {new Integer(type), thread, th, exceptionHandler};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96de587d5ccbb15ca74f902f66b66bc5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96de587d5ccbb15ca74f902f66b66bc5")).booleanValue();
        }
        FdCatUtil.getInstance().record(getClass().getName());
        // The ExceptionHandler received here is not forwarded; handleCrash gets null for its
        // handler argument.
        return handleCrash(thread, th, null);
    }
}
