/*
 * Routes a dialog button click to BarCodeActivity's _lambda$popPauseDialog$14, passing the clicked
 * dialog. create makes a new listener for each activity. A patch check in onClickButton may handle
 * the click before the activity sees it.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodeActivity$$Lambda$9 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity that receives the click; it is fixed at construction and never reassigned.
     */
    public final BarCodeActivity activity;

    public BarCodeActivity$$Lambda$9(BarCodeActivity barCodeActivity) {
        this.activity = barCodeActivity;
    }

    public static BasePayDialog.OnClickDialogButton create(BarCodeActivity barCodeActivity) {
        return new BarCodeActivity$$Lambda$9(barCodeActivity);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] args = {dialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the hook reports support, accessDispatch takes the click and the early return keeps
        // the activity method from running too.
        if (PatchProxy.isSupport(args, this, redirect, false, "5e6c86bbe3e888c52d1f7ee84d3abdba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5e6c86bbe3e888c52d1f7ee84d3abdba");
            return;
        }
        this.activity._lambda$popPauseDialog$14(dialog);
    }
}
