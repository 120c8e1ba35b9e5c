/*
 * Adapts a click on a view into a call to VerifyPasswordFragment.onAgreementClick, carrying the
 * fragment, a HashMap and an Agreement fixed when lambdaFactory$ built the listener. On each
 * click, PatchProxy first gets the chance to handle the event, and only otherwise are the captured
 * values forwarded.
 */
package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.android.pay.model.bean.Agreement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$1 implements View.OnClickListener {
    /**
     * Static, so every instance shares it; each click hands it to PatchProxy, which uses it to
     * decide whether a replacement handles the event.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;
    public final HashMap hashMap;
    public final Agreement agreement;

    public VerifyPasswordFragment$$Lambda$1(VerifyPasswordFragment verifyPasswordFragment, HashMap hashMap, Agreement agreement) {
        this.fragment = verifyPasswordFragment;
        this.hashMap = hashMap;
        this.agreement = agreement;
    }

    public static View.OnClickListener lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment, HashMap hashMap, Agreement agreement) {
        return new VerifyPasswordFragment$$Lambda$1(verifyPasswordFragment, hashMap, agreement);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only the callback's own argument is packed here; the receiver goes to PatchProxy
        // separately as this.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a3939404912d54198e4bff64bf3b2f4e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a3939404912d54198e4bff64bf3b2f4e");
        } else {
            // Arguments go in the order fragment, map, agreement, then the clicked view.
            VerifyPasswordFragment.onAgreementClick(this.fragment, this.hashMap, this.agreement, view);
        }
    }
}
