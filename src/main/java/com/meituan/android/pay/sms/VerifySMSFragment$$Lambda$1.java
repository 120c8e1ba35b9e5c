/*
 * Bridges the SMS code field's focus callback into VerifySMSFragment: setup registers the instance
 * made by create, and every focus change is forwarded to the fragment's focus handler.
 */
package com.meituan.android.pay.sms;

import android.view.View;

import com.meituan.android.pay.widget.EditTextWithClearAndHelpButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifySMSFragment$$Lambda$1 implements EditTextWithClearAndHelpButton.BankItemFocusChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose private focus handler receives each change.
     */
    public final VerifySMSFragment fragment;

    public VerifySMSFragment$$Lambda$1(VerifySMSFragment verifySMSFragment) {
        this.fragment = verifySMSFragment;
    }

    public static EditTextWithClearAndHelpButton.BankItemFocusChangeListener create(VerifySMSFragment verifySMSFragment) {
        return new VerifySMSFragment$$Lambda$1(verifySMSFragment);
    }

    @Override // com.meituan.android.pay.widget.EditTextWithClearAndHelpButton.BankItemFocusChangeListener
    public void onBankItemFocusChange(View view, boolean hasFocus) {
        // When PatchProxy reports a replacement for this method, accessDispatch takes the call and
        // the forward below is skipped; the boolean travels as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{view, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "ef274556764ffa8fc42992057126a7d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, new Byte(hasFocus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "ef274556764ffa8fc42992057126a7d1");
        } else {
            // The fragment hides its error tip only when hasFocus is true.
            VerifySMSFragment.invokeSmsCodeFocusChanged(this.fragment, view, hasFocus);
        }
    }
}
