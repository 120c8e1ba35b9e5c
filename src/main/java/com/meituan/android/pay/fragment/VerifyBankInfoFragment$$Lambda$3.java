/*
 * Click listener that remembers a fragment and one BankLimit chosen when it was built. A click
 * goes through the PatchProxy check and otherwise calls VerifyBankInfoFragment.onBankLimitClick
 * with the fragment, that limit and the clicked view.
 */
package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.android.pay.model.bean.BankLimit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoFragment$$Lambda$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyBankInfoFragment fragment;
    /**
     * Fixed at construction, so every click on the same listener instance passes this same
     * BankLimit.
     */
    public final BankLimit bankLimit;

    public VerifyBankInfoFragment$$Lambda$3(VerifyBankInfoFragment verifyBankInfoFragment, BankLimit bankLimit) {
        this.fragment = verifyBankInfoFragment;
        this.bankLimit = bankLimit;
    }

    public static View.OnClickListener lambdaFactory$(VerifyBankInfoFragment verifyBankInfoFragment, BankLimit bankLimit) {
        return new VerifyBankInfoFragment$$Lambda$3(verifyBankInfoFragment, bankLimit);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Defer to an installed hot patch, if any
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "823e3f7f26005db23ef8fa7913c8dd0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "823e3f7f26005db23ef8fa7913c8dd0a");
            return;
        }
        // The limit is forwarded without a null check, so a listener built with a null BankLimit
        // passes null on.
        VerifyBankInfoFragment.onBankLimitClick(this.fragment, this.bankLimit, view);
    }
}
