/*
 * Runnable that holds only the fragment. Running it calls VerifyBankInfoFragment.runTask on that
 * fragment, after giving PatchProxy the chance to take over. Unlike the Runnable that also
 * captures a View, it carries no other data.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoFragment$$Lambda$7 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$7(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    public static Runnable lambdaFactory$(VerifyBankInfoFragment verifyBankInfoFragment) {
        return new VerifyBankInfoFragment$$Lambda$7(verifyBankInfoFragment);
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Defer to an installed hot patch, if any
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c1d2b3cdd53adaf2cba107b4c27600e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1c1d2b3cdd53adaf2cba107b4c27600e");
            return;
        }
        // This runs on whatever thread executes the Runnable, since this class does not switch
        // threads itself.
        VerifyBankInfoFragment.runTask(this.fragment);
    }
}
