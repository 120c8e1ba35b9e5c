/*
 * Binds one AccountMergeFragment to an Action1 that passes each View it receives to that
 * fragment's onViewClick. create returns a fresh object per fragment. Both create and call yield
 * to PatchProxy.accessDispatch whenever PatchProxy.isSupport returns true.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$$Lambda$2 implements Action1 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Final and set only by the constructor, so call reads the fragment this action was created
     * with.
     */
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$2(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, quickRedirect, true, "97a65b3f7d8e67385f893b2039d069b5", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, quickRedirect, true, "97a65b3f7d8e67385f893b2039d069b5", new Class[]{AccountMergeFragment.class}, Action1.class);
        }
        // A new object on each call, so two calls for the same fragment give distinct actions.
        return new AccountMergeFragment$$Lambda$2(accountMergeFragment);
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, "6179e8bf3378f4456ffe8b0014e9d951", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, "6179e8bf3378f4456ffe8b0014e9d951", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // A non-View argument throws ClassCastException; a null fragment throws
        // NullPointerException here.
        this.fragment.onViewClick((View) obj);
    }
}
