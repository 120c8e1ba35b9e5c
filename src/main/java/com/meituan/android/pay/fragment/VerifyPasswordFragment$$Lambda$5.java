/*
 * Sends a BasePayDialog button press on to VerifyPasswordFragment.onDialogConfirmClick, pairing
 * the fragment fixed by lambdaFactory$ with the dialog named in each callback. Before forwarding,
 * PatchProxy is asked whether a replacement should run instead.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$5 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;

    public VerifyPasswordFragment$$Lambda$5(VerifyPasswordFragment verifyPasswordFragment) {
        this.fragment = verifyPasswordFragment;
    }

    public static BasePayDialog.OnClickDialogButton lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment) {
        return new VerifyPasswordFragment$$Lambda$5(verifyPasswordFragment);
    }

    @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
    public void onClickButton(Dialog dialog) {
        // The dialog is wrapped alone, since onClickButton has no other parameter.
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ac25bdd5a9f62f3d2b073ae8f65abf01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ac25bdd5a9f62f3d2b073ae8f65abf01");
        } else {
            // The fragment comes first and the dialog second, matching the static method's
            // parameter order.
            VerifyPasswordFragment.onDialogConfirmClick(this.fragment, dialog);
        }
    }
}
