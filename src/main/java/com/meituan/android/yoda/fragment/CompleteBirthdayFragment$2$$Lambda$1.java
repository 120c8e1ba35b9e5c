/*
 * Wraps a CompleteBirthdayFragment$2 listener as a Runnable so its private focusInput can be
 * posted with a delay; run reaches it through the static focusInputOf accessor.
 */
package com.meituan.android.yoda.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CompleteBirthdayFragment$2$$Lambda$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CompleteBirthdayFragment$2 arg$1;

    public CompleteBirthdayFragment$2$$Lambda$1(CompleteBirthdayFragment$2 listener) {
        this.arg$1 = listener;
    }

    public static Runnable lambdaFactory$(CompleteBirthdayFragment$2 listener) {
        return new CompleteBirthdayFragment$2$$Lambda$1(listener);
    }

    @Override // java.lang.Runnable
    public void run() {
        // A patch reported by PatchProxy replaces the run, leaving focus and the soft keyboard
        // untouched.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b526fe76c9b55a70d5bf1b3c151738e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b526fe76c9b55a70d5bf1b3c151738e8");
        } else {
            CompleteBirthdayFragment$2.focusInputOf(this.arg$1);
        }
    }
}
