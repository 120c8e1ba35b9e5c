/*
 * Unchecked exception that carries a server error code along with its message. The update service
 * throws it when a response has a non-zero code.
 */
package com.meituan.banma.paotui.net.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class APIException extends RuntimeException {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;

    public APIException(String message, int code) {
        super (message);
        if (PatchProxy.isSupport(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, 4712261)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, 4712261);
            return;
        }
        // If the redirect branch above returns early, code keeps its default of 0.
        this.code = code;
    }

    public int getCode ( ) {
        return code;
    }
}
