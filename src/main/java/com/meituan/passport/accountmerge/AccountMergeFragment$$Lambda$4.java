/*
 * Wraps one AccountMergeFragment in an Action1 whose call passes a View to that fragment's
 * onCloseClick. create() builds a new wrapper on each call, and each wrapper holds its own
 * fragment reference. Both create() and call() defer to PatchProxy.accessDispatch when
 * PatchProxy.isSupport claims the call.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$$Lambda$4 implements Action1 {
    public static ChangeQuickRedirect redirect;
    /**
     * Fixed at construction, and call() invokes onCloseClick on it, so the fragment stays
     * reachable for as long as this action is held.
     */
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$4(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, redirect, true, "e2f47668c6b926b969e4fa5983b4e21f", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, redirect, true, "e2f47668c6b926b969e4fa5983b4e21f", new Class[]{AccountMergeFragment.class}, Action1.class);
        }
        return new AccountMergeFragment$$Lambda$4(accountMergeFragment);
    }

    @Override // rx.functions.Action1
    public void call(Object view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "af054e54e6937a3658e9e25884b1e047", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "af054e54e6937a3658e9e25884b1e047", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Reached only when the isSupport check above returns false.
            this.fragment.onCloseClick((View) view);
        }
    }
}
