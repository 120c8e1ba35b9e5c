/*
 * Forwards a BasePayDialog button press, with its dialog, to the owning MTCashierActivity's
 * _lambda$onRequestSucc$28 method. The activity reference is set once in the constructor, and
 * create() wraps that construction for callers wanting the callback interface.
 */
package com.meituan.android.cashier.activity;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierActivity$$Lambda$3 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTCashierActivity activity;

    public MTCashierActivity$$Lambda$3(MTCashierActivity activity) {
        this.activity = activity;
    }

    public static BasePayDialog.OnClickDialogButton create(MTCashierActivity activity) {
        return new MTCashierActivity$$Lambda$3(activity);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] params = {dialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy reports support for this call, accessDispatch handles the dialog and the
        // early return keeps the activity method from also running.
        if (PatchProxy.isSupport(params, this, redirect, false, "b860f22f242d9fed6941dec60a57c947", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "b860f22f242d9fed6941dec60a57c947");
            return;
        }
        this.activity._lambda$onRequestSucc$28(dialog);
    }
}
