/*
 * Turns a dialog button click into a call to the static
 * BarCodeActivity.BarcodeHandler.handleUpdateClick. The call receives the activity captured by
 * create and the clicked dialog. A patch check runs first, and only when it declines does the
 * handler run.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodeActivity$BarcodeHandler$$Lambda$1 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the first argument to handleUpdateClick; this listener calls no method on it.
     */
    public final BarCodeActivity activity;

    public BarCodeActivity$BarcodeHandler$$Lambda$1(BarCodeActivity barCodeActivity) {
        this.activity = barCodeActivity;
    }

    public static BasePayDialog.OnClickDialogButton create(BarCodeActivity barCodeActivity) {
        return new BarCodeActivity$BarcodeHandler$$Lambda$1(barCodeActivity);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] args = {dialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the patch hook claims the call, accessDispatch runs in its place and the handler call
        // in the else branch is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "c021f6335b5cd55d4d25ae1418fa9b74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "c021f6335b5cd55d4d25ae1418fa9b74");
        } else {
            BarCodeActivity.BarcodeHandler.handleUpdateClick(this.activity, dialog);
        }
    }
}
