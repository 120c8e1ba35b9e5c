/*
 * Routes a BasePayDialog button press to the owning MTCashierActivity's
 * _lambda$onRequestException$30 method with the pressed dialog. The constructor stores the
 * activity, and create() returns a fresh instance typed as the dialog callback interface.
 */
package com.meituan.android.cashier.activity;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierActivity$$Lambda$5 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTCashierActivity activity;

    public MTCashierActivity$$Lambda$5(MTCashierActivity activity) {
        this.activity = activity;
    }

    public static BasePayDialog.OnClickDialogButton create(MTCashierActivity activity) {
        return new MTCashierActivity$$Lambda$5(activity);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] params = {dialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A PatchProxy redirect that supports this call receives the dialog via accessDispatch,
        // and the early return means the activity method runs only without one.
        if (PatchProxy.isSupport(params, this, redirect, false, "558e84a91127d47aa79bec3c7cc2ca7c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "558e84a91127d47aa79bec3c7cc2ca7c");
            return;
        }
        this.activity._lambda$onRequestException$30(dialog);
    }
}
