/*
 * Holds the settings for a pay dialog built on BasePayDialog: title, message, hint, icon, button
 * texts and listeners, button type, span specs and two cancel flags. Callers chain the setters,
 * which each return the same instance, then read values back through the getters.
 */
package com.meituan.android.payaccount.paymanager.model;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class PayDialogBean {
    /**
     * The constructor asks PatchProxy whether this field redirects it; if so, the defaults below
     * are not applied.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean cancelable;
    public BasePayDialog.BtnType btnType;
    public String hint;
    public int iconColor;
    public int iconResId;
    public String message;
    public BasePayDialog.OnClickDialogButton negativeListener;
    public String negativeText;
    public boolean outsideCancelable;
    public BasePayDialog.OnClickDialogButton positiveListener;
    public String positiveText;
    /**
     * Set to an empty HashMap only when the constructor runs its defaults, so a redirected
     * instance leaves this null.
     */
    public Map<String, BasePayDialog.SpanSpec> spanSpecs;
    public String title;

    public PayDialogBean() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PayDialogBean.changeQuickRedirect;
        // On a redirect the call is handed to PatchProxy and every default below is skipped, so
        // the fields keep Java's zero values (0, false, null).
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a968c245f00e52b7194ab8a0fdc68b74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a968c245f00e52b7194ab8a0fdc68b74");
            return;
        }
        // Both icon fields default to -1 rather than Java's 0.
        this.iconResId = -1;
        this.iconColor = -1;
        this.cancelable = false;
        this.outsideCancelable = false;
        // Button type defaults to DIFF unless changed later.
        this.btnType = BasePayDialog.BtnType.DIFF;
        this.spanSpecs = new HashMap<>();
    }

    public PayDialogBean setMessage(String message) {
        this.message = message;
        return this;
    }

    public PayDialogBean setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public PayDialogBean setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public PayDialogBean setNegativeListener(BasePayDialog.OnClickDialogButton negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public String getMessage() {
        return this.message;
    }

    public String getHint() {
        return this.hint;
    }

    public String getPositiveText() {
        return this.positiveText;
    }

    public String getNegativeText() {
        return this.negativeText;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public int getIconColor() {
        return this.iconColor;
    }

    public BasePayDialog.OnClickDialogButton getPositiveListener() {
        return this.positiveListener;
    }

    public BasePayDialog.OnClickDialogButton getNegativeListener() {
        return this.negativeListener;
    }

    public boolean isCancelable() {
        return this.cancelable;
    }

    /**
     * True when either flag is set, e.g. cancelable false with outsideCancelable true gives true;
     * false only when both are false.
     */
    public boolean getCancelableOrOutside() {
        return cancelable || outsideCancelable;
    }

    public boolean isOutsideCancelable() {
        return this.outsideCancelable;
    }
}
