/*
 * Checked exception that carries a failure message to OauthCallBack.onFailure.
 */
package com.meituan.passport.oauthlogin.handler.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OauthException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int errorCode;

    public OauthException(String message) {
        super(message);
        if (!PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 151550)) {
            // Only the unpatched path sets -1; when the constructor is dispatched, errorCode keeps
            // the int default of 0.
            this.errorCode = -1;
        } else {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 151550);
        }
    }
}
