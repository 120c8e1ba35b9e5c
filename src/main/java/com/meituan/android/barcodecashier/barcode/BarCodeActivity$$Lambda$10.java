/*
 * Supplies one shared dialog-button listener whose default action is to dismiss the dialog that
 * was clicked. It holds no per-activity state, so create returns the same instance on every call.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodeActivity$$Lambda$10 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A single instance can serve every caller because no field ties it to an activity or a
     * dialog.
     */
    public static final BarCodeActivity$$Lambda$10 instance = new BarCodeActivity$$Lambda$10();

    public static BasePayDialog.OnClickDialogButton create() {
        return instance;
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] args = {dialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the patch hook claims the call, accessDispatch runs in its place and the dismiss in
        // the else branch is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "99760e693735a98c0da552aabc26cdf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "99760e693735a98c0da552aabc26cdf5");
        } else {
            dialog.dismiss();
        }
    }
}
