/*
 * Checked exception for JSON parsing failures, offering the usual four Exception constructors; the
 * three that take arguments first hand them to the superclass and then check PatchProxy, which may
 * dispatch to a registered redirect.
 */
package com.meituan.android.turbo.exceptions;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonParseException extends Exception {
    /**
     * Static and shared by every instance; each PatchProxy check in the constructors receives it
     * when deciding whether to dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public JsonParseException() {
    }

    public JsonParseException(String detailMessage) {
        super(detailMessage);
        // Java requires super(...) to run first, so a dispatched redirect can only act after the
        // message and cause are already set; it cannot replace them.
        if (PatchProxy.isSupport(new Object[]{detailMessage}, this, changeQuickRedirect, false, "b74aa401ee3f810ddf4219c478456feb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{detailMessage}, this, changeQuickRedirect, false, "b74aa401ee3f810ddf4219c478456feb");
            return;
        }
    }

    public JsonParseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        if (PatchProxy.isSupport(new Object[]{detailMessage, throwable}, this, changeQuickRedirect, false, "ea004296c217ddfbdc968d387fac828a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{detailMessage, throwable}, this, changeQuickRedirect, false, "ea004296c217ddfbdc968d387fac828a");
            return;
        }
    }

    public JsonParseException(Throwable throwable) {
        super(throwable);
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "4af0d725e9a39798c8a15ca6452b5757", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "4af0d725e9a39798c8a15ca6452b5757");
            return;
        }
    }
}
