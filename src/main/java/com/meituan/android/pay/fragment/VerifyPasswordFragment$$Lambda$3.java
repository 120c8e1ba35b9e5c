/*
 * Adapts a BasePayDialog button click into VerifyPasswordFragment.onDialogPositiveClick, passing
 * the captured fragment and the dialog that was clicked. lambdaFactory$ builds one listener per
 * call, and each click goes through PatchProxy before reaching the fragment.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$3 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;

    public VerifyPasswordFragment$$Lambda$3(VerifyPasswordFragment verifyPasswordFragment) {
        this.fragment = verifyPasswordFragment;
    }

    public static BasePayDialog.OnClickDialogButton lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment) {
        return new VerifyPasswordFragment$$Lambda$3(verifyPasswordFragment);
    }

    @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
    public void onClickButton(Dialog dialog) {
        // The clicked dialog is the only argument, so it is the only element.
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fef9ec21289eb2b04c7cdf27828da826", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fef9ec21289eb2b04c7cdf27828da826");
        } else {
            // This is reached only when PatchProxy reports no replacement; the dialog is passed on
            // unchanged.
            VerifyPasswordFragment.onDialogPositiveClick(this.fragment, dialog);
        }
    }
}
