/*
 * Click listener placed on the "fail to receive SMS" text when page help carries help info; each
 * click opens the fragment's help dialog built from that help info.
 */
package com.meituan.android.pay.sms;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifySMSFragment$$Lambda$4 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifySMSFragment fragment;

    public VerifySMSFragment$$Lambda$4(VerifySMSFragment verifySMSFragment) {
        this.fragment = verifySMSFragment;
    }

    public static View.OnClickListener create(VerifySMSFragment verifySMSFragment) {
        return new VerifySMSFragment$$Lambda$4(verifySMSFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When PatchProxy reports a replacement, accessDispatch handles the click and no dialog is
        // opened here.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b55ed5fb3171c982c4f5e08b7c588b9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b55ed5fb3171c982c4f5e08b7c588b9c");
        } else {
            VerifySMSFragment.invokeShowReceiveFailHelpDialog(this.fragment, view);
        }
    }
}
