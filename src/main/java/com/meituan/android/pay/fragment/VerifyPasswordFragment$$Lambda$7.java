/*
 * Makes a click listener that calls VerifyPasswordFragment.onTextClick with a fragment and a
 * String, both fixed by lambdaFactory$, plus the clicked view. PatchProxy is checked first on each
 * click.
 */
package com.meituan.android.pay.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class VerifyPasswordFragment$$Lambda$7 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyPasswordFragment fragment;
    /**
     * The same string is passed on every click; it is set once at construction.
     */
    public final String text;

    public VerifyPasswordFragment$$Lambda$7(VerifyPasswordFragment verifyPasswordFragment, String str) {
        this.fragment = verifyPasswordFragment;
        this.text = str;
    }

    public static View.OnClickListener lambdaFactory$(VerifyPasswordFragment verifyPasswordFragment, String str) {
        return new VerifyPasswordFragment$$Lambda$7(verifyPasswordFragment, str);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only the view is packed; the captured text is not part of the array.
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49cd1801fe376c2a8457f39928763cf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49cd1801fe376c2a8457f39928763cf0");
        } else {
            // Arguments go in the order fragment, captured text, then the clicked view.
            VerifyPasswordFragment.onTextClick(this.fragment, this.text, view);
        }
    }
}
