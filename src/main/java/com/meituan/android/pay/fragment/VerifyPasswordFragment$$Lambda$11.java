/*
 * Wraps VerifyPasswordFragment.runFragmentTask as a Runnable bound to one fragment, so it can be
 * handed off and run later. lambdaFactory$ builds it, and run checks PatchProxy before delegating.
 */
package com.meituan.android.pay.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$11 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;

    public VerifyPasswordFragment$$Lambda$11(VerifyPasswordFragment verifyPasswordFragment) {
        this.fragment = verifyPasswordFragment;
    }

    /**
     * The returned Runnable holds a strong reference to the fragment for as long as the Runnable
     * itself is kept.
     */
    public static Runnable lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment) {
        return new VerifyPasswordFragment$$Lambda$11(verifyPasswordFragment);
    }

    @Override // java.lang.Runnable
    public void run() {
        // run takes no arguments, so PatchProxy gets an empty array.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b4a6c35e3367804285c5f5dfd7f9415", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b4a6c35e3367804285c5f5dfd7f9415");
        } else {
            VerifyPasswordFragment.runFragmentTask(this.fragment);
        }
    }
}
