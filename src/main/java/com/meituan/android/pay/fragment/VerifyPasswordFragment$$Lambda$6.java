/*
 * Connects a BasePayDialog button to VerifyPasswordFragment.onDialogCancelClick for one captured
 * fragment, passing along the dialog given to each click. PatchProxy is checked on every press,
 * and the fragment is reached only when PatchProxy declines.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$6 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;

    public VerifyPasswordFragment$$Lambda$6(VerifyPasswordFragment verifyPasswordFragment) {
        this.fragment = verifyPasswordFragment;
    }

    public static BasePayDialog.OnClickDialogButton lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment) {
        return new VerifyPasswordFragment$$Lambda$6(verifyPasswordFragment);
    }

    @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
    public void onClickButton(Dialog dialog) {
        // Holds the single dialog argument in the form PatchProxy expects.
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If this returns true, accessDispatch runs the replacement and the cancel handler is not
        // invoked.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "205a4872ab8c246ecfcea8f5903029c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "205a4872ab8c246ecfcea8f5903029c1");
        } else {
            VerifyPasswordFragment.onDialogCancelClick(this.fragment, dialog);
        }
    }
}
