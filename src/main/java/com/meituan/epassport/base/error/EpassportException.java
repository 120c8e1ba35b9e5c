/*
 * Carries a failure as stack-trace text in detail plus an optional user-facing message. Only the
 * constructor that takes a display message marks the exception user-visible; the other two leave
 * displayMessage null.
 */
package com.meituan.epassport.base.error;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportException extends Exception {

    public String detail;
    public String displayMessage;
    public boolean userVisible;

    public static ChangeQuickRedirect changeQuickRedirect;

    public EpassportException(Throwable e) {
        // super() sets no message or cause, so getMessage() and getCause() return null. The
        // wrapped throwable survives only as the text in detail.
        super();
        if (PatchProxy.isSupport(new Object[] {e}, this, changeQuickRedirect, 14416147)) {
            PatchProxy.accessDispatch(new Object[] {e}, this, changeQuickRedirect, 14416147);
            return;
        }
        // getStackTrace returns its default string for a null throwable instead of failing.
        detail = PassportErrorHandler.getStackTrace(e);
        userVisible = false;
    }

    public EpassportException(Throwable e, String displayMessage) {
        super();
        if (PatchProxy.isSupport(new Object[] {e, displayMessage}, this, changeQuickRedirect, 5172755)) {
            PatchProxy.accessDispatch(new Object[] {e, displayMessage}, this, changeQuickRedirect, 5172755);
            return;
        }
        detail = PassportErrorHandler.getStackTrace(e);
        this.displayMessage = displayMessage;
        // This flag is true even when the given displayMessage is null.
        userVisible = true;
    }

    /**
     * Takes ready-made detail text rather than a throwable, and is not user-visible.
     */
    public EpassportException(String detail) {
        super();
        if (PatchProxy.isSupport(new Object[] {detail}, this, changeQuickRedirect, 11980395)) {
            PatchProxy.accessDispatch(new Object[] {detail}, this, changeQuickRedirect, 11980395);
            return;
        }
        this.detail = detail;
        userVisible = false;
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
