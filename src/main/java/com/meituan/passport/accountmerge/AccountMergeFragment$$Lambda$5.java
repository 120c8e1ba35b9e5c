/*
 * Binds an AccountMergeFragment to an Action1 that, for each View it receives, calls the static
 * AccountMergeFragment.showView with the fragment as the first argument. create() returns a fresh
 * instance per call unless a PatchProxy redirect supplies the Action1. call() likewise defers to
 * PatchProxy.accessDispatch when isSupport reports that the redirect handles it.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$$Lambda$5 implements Action1 {
    public static ChangeQuickRedirect redirect;
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$5(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, redirect, true, "ab66a7913eac7eb73ef73549a1414f61", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, redirect, true, "ab66a7913eac7eb73ef73549a1414f61", new Class[]{AccountMergeFragment.class}, Action1.class);
        }
        return new AccountMergeFragment$$Lambda$5(accountMergeFragment);
    }

    @Override // rx.functions.Action1
    public void call(Object view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "21c04222f138cfaa26b61daa56e38e14", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "21c04222f138cfaa26b61daa56e38e14", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The fragment is passed explicitly because showView is static, and the argument order
            // is the fragment first, then the View.
            AccountMergeFragment.showView(this.fragment, (View) view);
        }
    }
}
