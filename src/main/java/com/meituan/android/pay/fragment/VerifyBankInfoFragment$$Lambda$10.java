/*
 * Click listener that holds one Dialog and, on each click, passes that dialog and the clicked view
 * to VerifyBankInfoFragment.onDialogClick. The PatchProxy check runs first and ends the call early
 * when it takes over.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoFragment$$Lambda$10 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Dialog dialog;

    public VerifyBankInfoFragment$$Lambda$10(Dialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener lambdaFactory$(Dialog dialog) {
        return new VerifyBankInfoFragment$$Lambda$10(dialog);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is the only argument, so it alone goes into the array that PatchProxy
        // inspects.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Defer to an installed hot patch, if any
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ed79feed518c014ae0ae763f5f17b1d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ed79feed518c014ae0ae763f5f17b1d");
            return;
        }
        VerifyBankInfoFragment.onDialogClick(this.dialog, view);
    }
}
