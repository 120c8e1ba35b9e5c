/*
 * Routes a BasePayDialog button press to VerifyPasswordFragment.onDialogNegativeClick with the
 * fragment captured by lambdaFactory$ and the dialog supplied by the click. Because it holds only
 * the fragment, the listener can serve whichever dialog it is attached to.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$4 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;

    public VerifyPasswordFragment$$Lambda$4(VerifyPasswordFragment verifyPasswordFragment) {
        this.fragment = verifyPasswordFragment;
    }

    public static BasePayDialog.OnClickDialogButton lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment) {
        return new VerifyPasswordFragment$$Lambda$4(verifyPasswordFragment);
    }

    @Override // com.meituan.android.paybase.dialog.BasePayDialog.OnClickDialogButton
    public void onClickButton(Dialog dialog) {
        // Wraps the dialog for PatchProxy, which receives this listener separately.
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A true result means a replacement has already handled the press, so the fragment is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9e80e78d38d380847a53401e491bf5a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9e80e78d38d380847a53401e491bf5a2");
        } else {
            VerifyPasswordFragment.onDialogNegativeClick(this.fragment, dialog);
        }
    }
}
