/*
 * Carries one toast request: arbitrary content, a ToastUtils.ToastType, an optional message string
 * and a shown flag. The constructor takes content and type; message and shown start as null and
 * false and are changed only through their public fields.
 */
package com.meituan.android.payaccount.paymanager.model;

import com.meituan.android.paybase.dialog.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Object content;
    public String message;
    public boolean shown;
    public ToastUtils.ToastType type;

    public ToastBean(Object content, ToastUtils.ToastType type) {
        Object[] objArr = new Object[]{content, type};
        ChangeQuickRedirect changeQuickRedirect = ToastBean.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2eb9d903a13c60d078467a118d5f17e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2eb9d903a13c60d078467a118d5f17e7");
            return;
        }
        this.message = null;
        // The common type set here is overwritten two lines below by the constructor argument, so
        // passing null leaves type null.
        this.type = ToastUtils.ToastType.TOAST_TYPE_COMMON;
        this.shown = false;
        // Content is typed Object, so any value is accepted and stored without checks.
        this.content = content;
        this.type = type;
    }

    public Object getContent() {
        return this.content;
    }

    public String getMessage() {
        return this.message;
    }

    public ToastUtils.ToastType getType() {
        return this.type;
    }

    public boolean isShown() {
        return this.shown;
    }
}
