/*
 * Turns a dialog button click into a call on the owning BarCodeActivity. The call carries an
 * exception and an int code that were captured when create built the listener. On each click the
 * patch hook is checked first; if it does not take the call, _lambda$handlePayResultAndFinish$6
 * receives the stored exception, the code and the clicked dialog.
 */
package com.meituan.android.barcodecashier.barcode;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodeActivity$$Lambda$1 implements BasePayDialog.OnClickDialogButton {
    /**
     * Static hook shared by all instances; each click copies it into a local so the support check
     * and the dispatch see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BarCodeActivity activity;
    /**
     * Stored as given and passed through unchanged; this listener never reads or checks it.
     */
    public final Exception exception;
    public final int code;

    public BarCodeActivity$$Lambda$1(BarCodeActivity barCodeActivity, Exception exc, int i) {
        this.activity = barCodeActivity;
        this.exception = exc;
        this.code = i;
    }

    public static BasePayDialog.OnClickDialogButton create(BarCodeActivity barCodeActivity, Exception exc, int i) {
        return new BarCodeActivity$$Lambda$1(barCodeActivity, exc, i);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] args = {dialog};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support, accessDispatch handles the click and the early return
        // skips the activity call, so the two never both run.
        if (PatchProxy.isSupport(args, this, redirect, false, "f7066214698cdbfe7e4eecba68f12cca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f7066214698cdbfe7e4eecba68f12cca");
            return;
        }
        this.activity._lambda$handlePayResultAndFinish$6(this.exception, this.code, dialog);
    }
}
