/*
 * Click listener attached when an already visible error tip gets new text, so tapping the tip
 * refocuses the SMS code field.
 */
package com.meituan.android.pay.sms;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifySMSFragment$$Lambda$8 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifySMSFragment fragment;

    public VerifySMSFragment$$Lambda$8(VerifySMSFragment verifySMSFragment) {
        this.fragment = verifySMSFragment;
    }

    public static View.OnClickListener create(VerifySMSFragment verifySMSFragment) {
        return new VerifySMSFragment$$Lambda$8(verifySMSFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When PatchProxy reports a replacement, accessDispatch handles the click and focus is not
        // moved here.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "6e9f0a2c01b08d5ca8e393f2dc4cbd89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "6e9f0a2c01b08d5ca8e393f2dc4cbd89");
        } else {
            VerifySMSFragment.invokeFocusSmsCodeOnTouch(this.fragment, view);
        }
    }
}
