/*
 * Sends clicks on a view to VerifyPasswordFragment.onViewClick for the fragment given to
 * lambdaFactory$, with PatchProxy consulted before each forward. Nothing else is captured, so the
 * handler gets only the View to tell which one was clicked.
 */
package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$9 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;

    public VerifyPasswordFragment$$Lambda$9(VerifyPasswordFragment verifyPasswordFragment) {
        this.fragment = verifyPasswordFragment;
    }

    public static View.OnClickListener lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment) {
        return new VerifyPasswordFragment$$Lambda$9(verifyPasswordFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only the clicked view goes into the array.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patch replacement takes precedence over onViewClick whenever PatchProxy supports it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a5b85b70097daeadb42379b306cc89c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a5b85b70097daeadb42379b306cc89c9");
        } else {
            VerifyPasswordFragment.onViewClick(this.fragment, view);
        }
    }
}
