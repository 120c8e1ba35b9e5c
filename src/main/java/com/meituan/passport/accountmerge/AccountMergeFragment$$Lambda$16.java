/*
 * Binds one AccountMergeFragment to an Action1 that passes each ApiException it receives to that
 * fragment's onMergeApiError. Unlike the shared wrappers, create returns a new object per call,
 * because each object carries its own fragment. Both create and call defer to
 * PatchProxy.accessDispatch when PatchProxy.isSupport returns true.
 */
package com.meituan.passport.accountmerge;

import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$$Lambda$16 implements Action1 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Set once by the constructor; holding this action keeps the fragment reachable.
     */
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$16(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, quickRedirect, true, "bfbee297ef8a78c089bee7e21601183e", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, quickRedirect, true, "bfbee297ef8a78c089bee7e21601183e", new Class[]{AccountMergeFragment.class}, Action1.class);
        }
        // The fragment is stored as given; a null fragment makes call throw NullPointerException.
        return new AccountMergeFragment$$Lambda$16(accountMergeFragment);
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, "d422f0ddf569ead41a520ac6cd94907a", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, "d422f0ddf569ead41a520ac6cd94907a", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        this.fragment.onMergeApiError((ApiException) obj);
    }
}
