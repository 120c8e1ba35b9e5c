/*
 * Holds a numeric code together with its message text; both are public and can change after
 * construction.
 */
package com.meituan.banma.paotui.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ResponseError {
public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;

    public ResponseError(int code, String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 11554036)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 11554036);
        } else {
            // Both values are stored exactly as given, with no check on a null message or on the
            // range of code.
            this.code = code;
            this.message = message;
        }
    }
}
