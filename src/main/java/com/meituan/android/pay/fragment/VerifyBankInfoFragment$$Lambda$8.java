/*
 * Click listener tied to one CardBinTip. Each click forwards the fragment, that tip and the
 * clicked view to VerifyBankInfoFragment.onCardBinTipClick. The tip is fixed when lambdaFactory$
 * or the constructor runs, so the listener always passes the tip it was made with.
 */
package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.android.pay.model.bean.CardBinTip;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoFragment$$Lambda$8 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyBankInfoFragment fragment;
    /**
     * May be null if the listener was created with null, since no check is made before forwarding.
     */
    public final CardBinTip cardBinTip;

    public VerifyBankInfoFragment$$Lambda$8(VerifyBankInfoFragment verifyBankInfoFragment, CardBinTip cardBinTip) {
        this.fragment = verifyBankInfoFragment;
        this.cardBinTip = cardBinTip;
    }

    public static View.OnClickListener lambdaFactory$(VerifyBankInfoFragment verifyBankInfoFragment, CardBinTip cardBinTip) {
        return new VerifyBankInfoFragment$$Lambda$8(verifyBankInfoFragment, cardBinTip);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Defer to an installed hot patch, if any
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1de3c9f3ee39526063356a16b7c4737", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1de3c9f3ee39526063356a16b7c4737");
            return;
        }
        // The PatchProxy branch returns before this line, so onCardBinTipClick runs only when no
        // patch handles the click.
        VerifyBankInfoFragment.onCardBinTipClick(this.fragment, this.cardBinTip, view);
    }
}
