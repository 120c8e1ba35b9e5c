/*
 * Adapts an AccountMergeFragment into an Action1 so that each View delivered to call() reaches the
 * fragment's showCloseButton. Construction goes through create(), which first offers the call to
 * the PatchProxy redirect and otherwise allocates a new holder. call() makes the same isSupport
 * check before forwarding.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$$Lambda$6 implements Action1 {
    public static ChangeQuickRedirect redirect;
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$6(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, redirect, true, "fd011774e7ac6e88cb77759348952e68", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, redirect, true, "fd011774e7ac6e88cb77759348952e68", new Class[]{AccountMergeFragment.class}, Action1.class);
        }
        return new AccountMergeFragment$$Lambda$6(accountMergeFragment);
    }

    @Override // rx.functions.Action1
    public void call(Object view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "ecf3795a50c518c6338a8635b9a94ada", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "ecf3795a50c518c6338a8635b9a94ada", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The incoming Object is cast to View before forwarding, so a value of any other type
            // fails here with ClassCastException rather than inside showCloseButton.
            this.fragment.showCloseButton((View) view);
        }
    }
}
