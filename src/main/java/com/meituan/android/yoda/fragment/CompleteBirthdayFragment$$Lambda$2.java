/*
 * Adapts a CompleteBirthdayFragment into the next button's click listener; each click goes through
 * the static onNextClickOf accessor into the fragment's onNextClick, which starts the birthday
 * submission.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CompleteBirthdayFragment$$Lambda$2 implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CompleteBirthdayFragment arg$1;

    public CompleteBirthdayFragment$$Lambda$2(CompleteBirthdayFragment completeBirthdayFragment) {
        this.arg$1 = completeBirthdayFragment;
    }

    /**
     * Returns a new listener on every call, bound to the given fragment.
     */
    public static View.OnClickListener lambdaFactory$(CompleteBirthdayFragment completeBirthdayFragment) {
        return new CompleteBirthdayFragment$$Lambda$2(completeBirthdayFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A patch reported by PatchProxy takes the click instead, and then no submission is
        // started from here.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4ad2845246616cfdc7b9d0245e9fc681", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4ad2845246616cfdc7b9d0245e9fc681");
        } else {
            CompleteBirthdayFragment.onNextClickOf(this.arg$1, view);
        }
    }
}
