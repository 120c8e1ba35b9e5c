/*
 * Click listener that bundles five values: the fragment, a Dialog, a String, an
 * AnalyseUtils.MapBuilder and an Agreement. On click it passes all five, plus the clicked view, to
 * VerifyBankInfoFragment.onAgreementClick. The PatchProxy check comes first, and when it applies,
 * onAgreementClick is not called.
 */
package com.meituan.android.pay.fragment;

import android.app.Dialog;
import android.view.View;

import com.meituan.android.pay.model.bean.Agreement;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoFragment$$Lambda$9 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyBankInfoFragment fragment;
    /**
     * The specific dialog this listener was built for, so a different dialog needs a new listener.
     */
    public final Dialog dialog;
    public final String text;
    public final AnalyseUtils.MapBuilder mapBuilder;
    /**
     * Captured by reference like the other fields, so the handler sees the Agreement object's
     * state at click time, not at creation.
     */
    public final Agreement agreement;

    public VerifyBankInfoFragment$$Lambda$9(VerifyBankInfoFragment verifyBankInfoFragment, Dialog dialog, String str, AnalyseUtils.MapBuilder mapBuilder, Agreement agreement) {
        this.fragment = verifyBankInfoFragment;
        this.dialog = dialog;
        this.text = str;
        this.mapBuilder = mapBuilder;
        this.agreement = agreement;
    }

    public static View.OnClickListener lambdaFactory$(VerifyBankInfoFragment verifyBankInfoFragment, Dialog dialog, String str, AnalyseUtils.MapBuilder mapBuilder, Agreement agreement) {
        return new VerifyBankInfoFragment$$Lambda$9(verifyBankInfoFragment, dialog, str, mapBuilder, agreement);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Defer to an installed hot patch, if any
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d69c752a27bef84be1fd8aa1fbc397ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d69c752a27bef84be1fd8aa1fbc397ef");
            return;
        }
        // All captured values reach the handler exactly as stored, with none checked for null
        // here, and the clicked view comes last.
        VerifyBankInfoFragment.onAgreementClick(this.fragment, this.dialog, this.text, this.mapBuilder, this.agreement, view);
    }
}
