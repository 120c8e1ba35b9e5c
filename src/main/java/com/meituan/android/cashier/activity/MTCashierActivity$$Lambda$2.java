/*
 * Turns a BasePayDialog button press into a call on the owning MTCashierActivity's
 * _lambda$dealPayException$27 method, passing the pressed dialog through. create() builds the
 * instance around the given activity and returns it as the dialog callback type.
 */
package com.meituan.android.cashier.activity;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierActivity$$Lambda$2 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTCashierActivity activity;

    public MTCashierActivity$$Lambda$2(MTCashierActivity activity) {
        this.activity = activity;
    }

    public static BasePayDialog.OnClickDialogButton create(MTCashierActivity activity) {
        return new MTCashierActivity$$Lambda$2(activity);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] params = {dialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A supported PatchProxy redirect takes the dialog through accessDispatch and returns
        // early, so the activity method runs only when no redirect applies.
        if (PatchProxy.isSupport(params, this, redirect, false, "1c67e836536a71bb57e7cbb647c21927", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "1c67e836536a71bb57e7cbb647c21927");
            return;
        }
        this.activity._lambda$dealPayException$27(dialog);
    }
}
