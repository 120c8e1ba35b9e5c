/*
 * Click listener set on the error tip while it slides out, so a tap on the tip moves focus back
 * into the SMS code field.
 */
package com.meituan.android.pay.sms;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifySMSFragment$$Lambda$6 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifySMSFragment fragment;

    public VerifySMSFragment$$Lambda$6(VerifySMSFragment verifySMSFragment) {
        this.fragment = verifySMSFragment;
    }

    public static View.OnClickListener create(VerifySMSFragment verifySMSFragment) {
        return new VerifySMSFragment$$Lambda$6(verifySMSFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When PatchProxy reports a replacement, accessDispatch handles the click and focus is not
        // moved here.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "47eb527b2b4e50dd67c47c31f02f92e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "47eb527b2b4e50dd67c47c31f02f92e4");
        } else {
            VerifySMSFragment.invokeRequestSmsCodeFocus(this.fragment, view);
        }
    }
}
