/*
 * Click listener for the "fail to receive SMS" text when the fragment has no page help; each click
 * opens the dialog whose title and text come from string resources.
 */
package com.meituan.android.pay.sms;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifySMSFragment$$Lambda$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifySMSFragment fragment;

    public VerifySMSFragment$$Lambda$5(VerifySMSFragment verifySMSFragment) {
        this.fragment = verifySMSFragment;
    }

    public static View.OnClickListener create(VerifySMSFragment verifySMSFragment) {
        return new VerifySMSFragment$$Lambda$5(verifySMSFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When PatchProxy reports a replacement, accessDispatch handles the click and no dialog is
        // opened here.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "670f654683d16d4e530cc8d845a11659", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "670f654683d16d4e530cc8d845a11659");
        } else {
            VerifySMSFragment.invokeShowReceiveFailDialog(this.fragment, view);
        }
    }
}
