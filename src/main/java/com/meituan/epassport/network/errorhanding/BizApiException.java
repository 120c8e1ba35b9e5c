/*
 * An exception that pairs a wrapped cause with an integer code and an optional text for the user.
 * BizExceptionHandler sets both when it converts a throwable.
 */
package com.meituan.epassport.network.errorhanding;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BizApiException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String showMessage;

    public BizApiException(Throwable cause, int code) {
        super(cause);
        if (PatchProxy.isSupport(new Object[]{cause, new Integer(code)}, this, changeQuickRedirect, false, "1ee850f14542c2d8e153dd6d7e425dec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cause, new Integer(code)}, this, changeQuickRedirect, false, "1ee850f14542c2d8e153dd6d7e425dec");
        } else {
            // code is assigned only when no patch dispatch happens, so a dispatched construction
            // leaves it at 0.
            this.code = code;
        }
    }

    /**
     * Returns defaultMessage when showMessage is null or empty.
     */
    public String getShowMessage(String defaultMessage) {
        return PatchProxy.isSupport(new Object[]{defaultMessage}, this, changeQuickRedirect, false, "f7fe0ca441871a89b32c97c371f66364", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[]{defaultMessage}, this, changeQuickRedirect, false, "f7fe0ca441871a89b32c97c371f66364") : TextUtils.isEmpty(this.showMessage) ? defaultMessage : this.showMessage;
    }

    /**
     * May return null, unlike the overload that takes a default.
     */
    public String getShowMessage() {
        return this.showMessage;
    }

    public void setShowMessage(String showMessage) {
        this.showMessage = showMessage;
    }

    public int getCode() {
        return this.code;
    }
}
