/*
 * Wraps a CompleteBirthdayFragment as the IEventCallback it passes to bindClick for the
 * choose-other-type view; onEvent clears focus from the fragment's edit text through
 * clearEditFocusOf.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.android.yoda.interfaces.IEventCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CompleteBirthdayFragment$$Lambda$3 implements IEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured at construction and never reassigned.
     */
    public final CompleteBirthdayFragment arg$1;

    public CompleteBirthdayFragment$$Lambda$3(CompleteBirthdayFragment completeBirthdayFragment) {
        this.arg$1 = completeBirthdayFragment;
    }

    public static IEventCallback lambdaFactory$(CompleteBirthdayFragment completeBirthdayFragment) {
        return new CompleteBirthdayFragment$$Lambda$3(completeBirthdayFragment);
    }

    @Override // com.meituan.android.yoda.interfaces.IEventCallback
    public void onEvent() {
        // If PatchProxy reports a patch, the patch handles the event and the edit text keeps its
        // focus.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4f31373f3d29674002f164ba0ce223b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4f31373f3d29674002f164ba0ce223b7");
        } else {
            CompleteBirthdayFragment.clearEditFocusOf(this.arg$1);
        }
    }
}
