/*
 * Forwards CompoundButton checked-state changes to VerifyPasswordFragment.onSwitchCheckedChanged
 * for the fragment given to lambdaFactory$. Only the fragment is captured; the button and its new
 * state come from each callback.
 */
package com.meituan.android.pay.fragment;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$2 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;

    public VerifyPasswordFragment$$Lambda$2(VerifyPasswordFragment verifyPasswordFragment) {
        this.fragment = verifyPasswordFragment;
    }

    public static CompoundButton.OnCheckedChangeListener lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment) {
        return new VerifyPasswordFragment$$Lambda$2(verifyPasswordFragment);
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // Packs the button and its state, with the boolean as Byte 1 for checked or Byte 0 for
        // unchecked.
        Object[] objArr = {compoundButton, new Byte(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement, the fragment method is not called at all.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9aabd49c222144ebb484c4362dfa2598", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9aabd49c222144ebb484c4362dfa2598");
        } else {
            // The boolean is passed through as received, not as the packed Byte.
            VerifyPasswordFragment.onSwitchCheckedChanged(this.fragment, compoundButton, z);
        }
    }
}
