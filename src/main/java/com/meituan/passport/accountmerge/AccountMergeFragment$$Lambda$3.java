/*
 * Supplies one shared, stateless Action1 that takes a View and passes it to
 * AccountMergeFragment.clearUpdateListener. The static initializer builds the shared instance
 * once, and create() returns it. Each entry point first asks PatchProxy.isSupport whether the
 * redirect handles it. If so, PatchProxy.accessDispatch runs instead of the body.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$$Lambda$3 implements Action1 {
    public static ChangeQuickRedirect redirect;
    /**
     * Assigned only in the else branch of the static block, so it keeps its null default when that
     * block is redirected, and create() then returns null unless its own redirect supplies a
     * value.
     */
    private static AccountMergeFragment$$Lambda$3 instance = null;

    static {
        if (PatchProxy.isSupport(new Object[0], null, redirect, true, "9b245237669c92bac359a2a5944cd403", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, redirect, true, "9b245237669c92bac359a2a5944cd403", new Class[0], Void.TYPE);
        } else {
            instance = new AccountMergeFragment$$Lambda$3();
        }
    }

    public static Action1 create() {
        if (PatchProxy.isSupport(new Object[0], null, redirect, true, "aed1b8024762ff9a5f2b7a7f99e8a107", 4611686018427387904L, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], null, redirect, true, "aed1b8024762ff9a5f2b7a7f99e8a107", new Class[0], Action1.class);
        }
        return instance;
    }

    @Override // rx.functions.Action1
    public void call(Object view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "4bd330081affb39a5dc2d107f3805d1c", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "4bd330081affb39a5dc2d107f3805d1c", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The cast throws ClassCastException if the Action1 receives anything other than a
            // View.
            AccountMergeFragment.clearUpdateListener((View) view);
        }
    }
}
