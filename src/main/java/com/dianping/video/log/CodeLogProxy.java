/*
 * Forwards logging calls to a delegate CodeLog after dropping null or empty messages. Callers
 * share one object obtained through getInstance. If logImpl is still null when a call arrives, a
 * CodeLogImpl is created for it, so a different CodeLog set there beforehand is used instead. Each
 * method first runs the PatchProxy check with its own id and, when support is reported, hands the
 * call to accessDispatch and skips the rest. logException turns an exception into text with
 * ExceptionUtil and logs it under a fixed tag.
 */
package com.dianping.video.log;

import android.text.TextUtils;

import com.dianping.util.exception.ExceptionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CodeLogProxy implements CodeLog {
    public static CodeLogProxy getInstance() {

        // Because the method is static, null is passed as the target object, and the dispatched
        // result is cast back to CodeLogProxy.
        if (PatchProxy
                .isSupport(new Object[0], null, changeQuickRedirect, 3926734)) {
            return (CodeLogProxy) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3926734);
        }

        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, keeps two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (CodeLogProxy.class) {
                if (instance == null) {
                    instance = new CodeLogProxy();
                }
            }
        }
        return instance;
    }
    public static CodeLogProxy instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Delegate that receives every forwarded call. It is public, so it can be replaced, and it is
     * filled with a CodeLogImpl on first use when null.
     */
    public CodeLog logImpl;

    @Override
    public void debug(Class tag, String debugInfo) {

        if (PatchProxy
                .isSupport(new Object[]{tag, debugInfo}, this, changeQuickRedirect, 5522316)) {
            PatchProxy.accessDispatch(new Object[]{tag, debugInfo}, this, changeQuickRedirect, 5522316);
            return;
        }

        // TextUtils.isEmpty is true for null as well as "", so both are dropped before any
        // delegate is created.
        if (TextUtils.isEmpty(debugInfo))return;
        if (logImpl == null)logImpl = new CodeLogImpl();
        logImpl.debug(tag,debugInfo);

    }

    @Override
    public void debugWithTag(Class tag, String logTag, String debugInfo) {

        if (PatchProxy
                .isSupport(new Object[]{tag, logTag, debugInfo}, this, changeQuickRedirect, 14207758)) {
            PatchProxy.accessDispatch(new Object[]{tag, logTag, debugInfo}, this, changeQuickRedirect, 14207758);
            return;
        }

        if (TextUtils.isEmpty(debugInfo))return;
        if (logImpl == null)logImpl = new CodeLogImpl();
        logImpl.debugWithTag(tag,logTag,debugInfo);
    }

    @Override
    public void logDebug(Class tag, String info) {

        if (PatchProxy
                .isSupport(new Object[]{tag, info}, this, changeQuickRedirect, 9072344)) {
            PatchProxy.accessDispatch(new Object[]{tag, info}, this, changeQuickRedirect, 9072344);
            return;
        }

        if (TextUtils.isEmpty(info))return;
        if (logImpl == null)logImpl = new CodeLogImpl();
        logImpl.logDebug(tag,info);
    }

    @Override
    public void logDebugWithTag(Class tag, String logTag, String info) {

        if (PatchProxy
                .isSupport(new Object[]{tag, logTag, info}, this, changeQuickRedirect, 9089497)) {
            PatchProxy.accessDispatch(new Object[]{tag, logTag, info}, this, changeQuickRedirect, 9089497);
            return;
        }

        if (TextUtils.isEmpty(info))return;
        if (logImpl == null)logImpl = new CodeLogImpl();
        logImpl.logDebugWithTag(tag,logTag,info);
    }

    @Override
    public void debugTagged(String tag, String debugInfo) {

        if (PatchProxy
                .isSupport(new Object[]{tag, debugInfo}, this, changeQuickRedirect, 13305152)) {
            PatchProxy.accessDispatch(new Object[]{tag, debugInfo}, this, changeQuickRedirect, 13305152);
            return;
        }

        if (TextUtils.isEmpty(debugInfo))return;
        if (logImpl == null)logImpl = new CodeLogImpl();
        logImpl.debugTagged(tag,debugInfo);
    }

    public void logException(Exception exception){

        if (PatchProxy
                .isSupport(new Object[]{exception}, this, changeQuickRedirect, 3046625)) {
            PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, 3046625);
            return;
        }

        // Only a null exception is rejected here. The formatted text goes straight to debugTagged
        // on the delegate, so this class's empty-message check does not apply to it.
        if (exception == null)return;
        if (logImpl == null)logImpl = new CodeLogImpl();
        logImpl.debugTagged("ExceptionLog", ExceptionUtil.toLogString(exception));
    }
}
