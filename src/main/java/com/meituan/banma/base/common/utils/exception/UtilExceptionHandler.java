/*
 * Passes BmJsonException objects to one optional static listener and returns the same exception,
 * so the call can sit inside a throw expression. The listener is a public static field and has to
 * be set before reports can reach anyone.
 */
package com.meituan.banma.base.common.utils.exception;

import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UtilExceptionHandler {

    public static IUtilExceptionListener listener;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * With a listener set, it reports with type code 1. With no listener, e comes back unchanged.
     * If the patch check applies, the dispatched result is returned instead.
     */
    public static BmJsonException report(BmJsonException e) {
        Object[] args = {e};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3400437)) {
            return (BmJsonException) PatchProxy.accessDispatch(args, null, redirect, 3400437);
        }
        IUtilExceptionListener exceptionListener = listener;
        if (exceptionListener != null) {
            exceptionListener.onException(1, e);
        }
        return e;
    }
}
