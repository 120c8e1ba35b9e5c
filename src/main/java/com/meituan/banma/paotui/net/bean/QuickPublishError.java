/*
 * Error value for a publish attempt that records account type, error code and reason text.
 */
package com.meituan.banma.paotui.net.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class QuickPublishError {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int errorCode;
    public String reason;

    /**
     * The argument order here differs from the field order.
     */
    public QuickPublishError(int accountType, String reason, int errorCode) {
        this.reason = reason;
        this.errorCode = errorCode;
        this.accountType = accountType;
    }

    public int accountType;

    /**
     * Copies all three fields from the given error.
     */
    public QuickPublishError(QuickPublishError e) {
        this.accountType = e.accountType;
        this.errorCode = e.errorCode;
        this.reason = e.reason;
    }
}
