/*
 * Describes a failed quick publish by account type, error code and reason text. One constructor
 * builds it from those parts, and the other copies every field of an existing error into a new
 * instance.
 */
package com.meituan.banma.errand.quickpublish.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickPublishError {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int accountType;
    public int errorCode;
    public String reason;

    /**
     * The two ints sit on either side of reason, with accountType first and errorCode last, which
     * differs from the field order.
     */
    public QuickPublishError(int accountType, String reason, int errorCode) {
        Object[] objArr = {Integer.valueOf(accountType), reason, Integer.valueOf(errorCode)};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishError.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b0aca1f8210f9c6639fb605795f47bda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b0aca1f8210f9c6639fb605795f47bda");
            return;
        }
        this.reason = reason;
        this.errorCode = errorCode;
        this.accountType = accountType;
    }

    /**
     * The new error shares the same reason String, and since Strings are immutable the two errors
     * cannot diverge through it. A null argument throws NullPointerException when its fields are
     * read, unless a patch handles the call first.
     */
    public QuickPublishError(QuickPublishError quickPublishError) {
        Object[] objArr = {quickPublishError};
        ChangeQuickRedirect changeQuickRedirect = QuickPublishError.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "83546fdd2485437f981793e1a25987a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "83546fdd2485437f981793e1a25987a4");
            return;
        }
        this.accountType = quickPublishError.accountType;
        this.errorCode = quickPublishError.errorCode;
        this.reason = quickPublishError.reason;
    }
}
