/*
 * Wraps a fragment and a view, both captured when the object is built, into a Runnable so the pair
 * can be handed to code that runs tasks later. Instances come from lambdaFactory$ or the
 * constructor. run() first offers the call to PatchProxy, and only when that declines does it pass
 * both stored references to VerifyBankInfoFragment.runForView.
 */
package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoFragment$$Lambda$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyBankInfoFragment fragment;
    public final View view;

    public VerifyBankInfoFragment$$Lambda$1(VerifyBankInfoFragment verifyBankInfoFragment, View view) {
        this.fragment = verifyBankInfoFragment;
        this.view = view;
    }

    public static Runnable lambdaFactory$(VerifyBankInfoFragment verifyBankInfoFragment, View view) {
        return new VerifyBankInfoFragment$$Lambda$1(verifyBankInfoFragment, view);
    }

    @Override
    public void run() {
        // run() takes no arguments, so PatchProxy is given an empty array.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Defer to an installed hot patch, if any
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53627a89c52ecc53fa013abffc7944c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53627a89c52ecc53fa013abffc7944c9");
            return;
        }
        // Both references are passed as stored, with no null check, so a null view given at
        // creation reaches runForView.
        VerifyBankInfoFragment.runForView(this.fragment, this.view);
    }
}
