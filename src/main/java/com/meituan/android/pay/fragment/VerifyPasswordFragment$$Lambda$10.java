/*
 * Turns a CheckView checked-status change into a call to
 * VerifyPasswordFragment.onPointLabelCheckedChanged with the fragment, PointLabel and Payment
 * captured when lambdaFactory$ built the listener. Each change first offers PatchProxy the chance
 * to handle it. The static fragment method receives the button and its new state only when
 * PatchProxy does not take over.
 */
package com.meituan.android.pay.fragment;

import android.widget.CompoundButton;

import com.meituan.android.pay.model.bean.Payment;
import com.meituan.android.pay.model.bean.PointLabel;
import com.meituan.android.paycommon.lib.widgets.CheckView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$10 implements CheckView.OnCheckedStatusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;
    public final PointLabel pointLabel;
    public final Payment payment;

    public VerifyPasswordFragment$$Lambda$10(VerifyPasswordFragment verifyPasswordFragment, PointLabel pointLabel, Payment payment) {
        this.fragment = verifyPasswordFragment;
        this.pointLabel = pointLabel;
        this.payment = payment;
    }

    public static CheckView.OnCheckedStatusChangeListener lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment, PointLabel pointLabel, Payment payment) {
        return new VerifyPasswordFragment$$Lambda$10(verifyPasswordFragment, pointLabel, payment);
    }

    @Override // com.meituan.android.paycommon.lib.widgets.CheckView.OnCheckedStatusChangeListener
    public void onCheckedStatusChanged(CompoundButton compoundButton, boolean z) {
        // The boolean is boxed as a Byte so it fits the Object array: checked (true) becomes Byte
        // 1 and unchecked becomes Byte 0.
        Object[] objArr = {compoundButton, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a replacement handles this method, it runs instead and the fragment method is
        // skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0dabbbe90477c43cc9570ae932ddaafc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0dabbbe90477c43cc9570ae932ddaafc");
        } else {
            // The captured label and payment come before the button and state, so every change
            // reports the same pair.
            VerifyPasswordFragment.onPointLabelCheckedChanged(this.fragment, this.pointLabel, this.payment, compoundButton, z);
        }
    }
}
