/*
 * Unchecked exception that carries a message and defines a TIME_OUT constant of 20. Because super
 * must run first, the PatchProxy hook in the constructor runs only after the message is already
 * stored.
 */
package com.meituan.peisong.paotui.thirdparty;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HttpException extends RuntimeException {
    public static final int TIME_OUT = 20;
    public static ChangeQuickRedirect changeQuickRedirect;

    public HttpException(String message) {
        super(message);
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6bd6bcdf1a1650ee925e4f49f87b495", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6bd6bcdf1a1650ee925e4f49f87b495");
        }
    }
}
