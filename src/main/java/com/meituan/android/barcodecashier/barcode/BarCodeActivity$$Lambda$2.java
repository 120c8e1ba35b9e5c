/*
 * Forwards a dialog button click to BarCodeActivity's _lambda$onRequestException$7 along with the
 * dialog that was clicked. create gives a fresh listener for each activity. Every click first asks
 * PatchProxy whether a replacement handles it.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodeActivity$$Lambda$2 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of the forwarded call; it is fixed at construction and stays bound for the listener's
     * lifetime.
     */
    public final BarCodeActivity activity;

    public BarCodeActivity$$Lambda$2(BarCodeActivity barCodeActivity) {
        this.activity = barCodeActivity;
    }

    public static BasePayDialog.OnClickDialogButton create(BarCodeActivity barCodeActivity) {
        return new BarCodeActivity$$Lambda$2(barCodeActivity);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] args = {dialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the hook reports support, accessDispatch takes the click and the return prevents a
        // second handling by the activity.
        if (PatchProxy.isSupport(args, this, redirect, false, "938f4b2f903c7d1fe2f42c1c00daeed2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "938f4b2f903c7d1fe2f42c1c00daeed2");
            return;
        }
        this.activity._lambda$onRequestException$7(dialog);
    }
}
