/*
 * Adapts a CompleteBirthdayFragment into the clear button's click listener: each click goes
 * through onClick to the fragment's static onClearClick accessor, which empties the fragment's
 * edit text.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CompleteBirthdayFragment$$Lambda$1 implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CompleteBirthdayFragment arg$1;

    public CompleteBirthdayFragment$$Lambda$1(CompleteBirthdayFragment completeBirthdayFragment) {
        this.arg$1 = completeBirthdayFragment;
    }

    /**
     * Returns a new listener on every call, each bound to the fragment passed in.
     */
    public static View.OnClickListener lambdaFactory$(CompleteBirthdayFragment completeBirthdayFragment) {
        return new CompleteBirthdayFragment$$Lambda$1(completeBirthdayFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // When PatchProxy reports a patch for this method, the click is forwarded to it and the
        // fragment is not called at all.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "18da06bc5b3d210f5f3185baed97b644", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "18da06bc5b3d210f5f3185baed97b644");
        } else {
            CompleteBirthdayFragment.onClearClick(this.arg$1, view);
        }
    }
}
