/*
 * Binds an AccountMergeFragment to an Action1 so that an error delivered to call reaches that
 * fragment's onMergeError. Unlike the other functions here, each object carries a fragment, so
 * create builds a new one per call rather than sharing a singleton; PatchProxy is consulted
 * through quickRedirect before create and call run.
 */
package com.meituan.passport.accountmerge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$$Lambda$17 implements Action1 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Fixed at construction; the action keeps this fragment reachable for as long as the action
     * itself is held.
     */
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$17(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, quickRedirect, true, "e3d91682fd983688abe1292a222d730d", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, quickRedirect, true, "e3d91682fd983688abe1292a222d730d", new Class[]{AccountMergeFragment.class}, Action1.class);
        }
        return new AccountMergeFragment$$Lambda$17(accountMergeFragment);
    }

    @Override
    public void call(Object throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, quickRedirect, false, "169823db46fc96d4a56556ed91e05af1", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, quickRedirect, false, "169823db46fc96d4a56556ed91e05af1", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // The value is cast to Throwable, so a non-Throwable argument throws ClassCastException
        // instead of reaching the fragment.
        this.fragment.onMergeError((Throwable) throwable);
    }
}
