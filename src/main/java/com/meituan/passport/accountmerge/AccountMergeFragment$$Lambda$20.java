/*
 * Binds one AccountMergeFragment to an Action1 that hands each Result it receives to that
 * fragment's onMergeResult. create builds a new instance around the fragment. Both create and call
 * return early through PatchProxy.accessDispatch when PatchProxy.isSupport returns true.
 */
package com.meituan.passport.accountmerge;

import com.meituan.passport.pojo.Result;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$$Lambda$20 implements Action1 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Captured at creation and never reassigned; while the action is held, the fragment stays
     * reachable.
     */
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$20(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, quickRedirect, true, "a95ab556b3ec19b6098b6045fcac23d9", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, quickRedirect, true, "a95ab556b3ec19b6098b6045fcac23d9", new Class[]{AccountMergeFragment.class}, Action1.class);
        }
        return new AccountMergeFragment$$Lambda$20(accountMergeFragment);
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, "7cdf9acd352228b85191ba118672aa61", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, "7cdf9acd352228b85191ba118672aa61", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The argument must be a Result or null; otherwise the cast throws ClassCastException.
        this.fragment.onMergeResult((Result) obj);
    }
}
