/*
 * Central entry for request failures: business-specific handling runs first, then the error is
 * converted to an EpassportException, then an optional toast is shown.
 */
package com.meituan.epassport.core.error;

import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.error.PassportErrorHandler;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.utils.ToastUtil;

public class ExceptionHandler {
    /**
     * 是否需要弹出Toast
     */
    public static boolean showToast = true;

    public static EpassportException handleException(ViewControllerOwner<?> owner, Throwable t) {
        // Runs before conversion so that a message rewritten for code 1001 is already on the
        // exception when it is converted.
        if (BusinessErrorHandler.getInstance().isServerException(t)) {
            BusinessErrorHandler.getInstance().handleServerException(owner, (ServerException) t);
        }
        EpassportException epassportException = PassportErrorHandler.getInstance().handleError(t);
        // A toast needs both the converted exception marked user-visible and the global showToast
        // switch on.
        if (epassportException.isUserVisible() && showToast) {
            ToastUtil.show(owner.getActivity(), epassportException.getDisplayMessage());
        }
        return epassportException;
    }

}
