/*
 * Click listener that needs only the fragment. A click is passed, with the clicked view, to
 * VerifyBankInfoFragment.onViewClick unless PatchProxy handles it first. One instance can serve
 * several views, because the view arrives as the click argument instead of being stored.
 */
package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoFragment$$Lambda$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$4(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    public static View.OnClickListener lambdaFactory$(VerifyBankInfoFragment verifyBankInfoFragment) {
        return new VerifyBankInfoFragment$$Lambda$4(verifyBankInfoFragment);
    }

    @Override
    public void onClick(View view) {
        // The array holds just the clicked view, the same shape as in the other click listeners.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Defer to an installed hot patch, if any
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d08d09692df267aef7770f48f56c5cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d08d09692df267aef7770f48f56c5cc");
            return;
        }
        VerifyBankInfoFragment.onViewClick(this.fragment, view);
    }
}
