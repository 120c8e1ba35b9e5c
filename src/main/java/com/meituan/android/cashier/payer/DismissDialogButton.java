/*
 * Provides a shared dialog-button handler that just dismisses the dialog it was clicked in, so pay
 * dialogs can pass the same object instead of building a new listener. When a Robust patch is
 * installed, the patch handles the click instead.
 */
package com.meituan.android.cashier.payer;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DismissDialogButton implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The class keeps no state, so this one instance can serve any number of dialogs.
     */
    public static final DismissDialogButton instance = new DismissDialogButton();

    public static BasePayDialog.OnClickDialogButton getInstance() {
        return instance;
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] args = new Object[]{dialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "239be1aae9b368719b7b53915763b882", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "239be1aae9b368719b7b53915763b882");
        } else {
            dialog.dismiss();
        }
    }
}
