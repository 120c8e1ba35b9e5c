/*
 * Pairs a PointAnimHandler with an AccountMergeFragment in an Action1 whose call invokes
 * onPointAnimDone on that handler, passing the fragment and the received View. The handler, not
 * the fragment, receives the call, and the fragment travels as an argument. create() builds a new
 * pair per call unless the PatchProxy redirect returns its own Action1. call() checks isSupport
 * before forwarding.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$PointAnimHandler$$Lambda$3 implements Action1 {
    public static ChangeQuickRedirect redirect;
    /**
     * Holds the handler whose instance method runs on each call; it is fixed together with the
     * fragment when create() runs.
     */
    private final AccountMergeFragment.PointAnimHandler handler;
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$PointAnimHandler$$Lambda$3(AccountMergeFragment.PointAnimHandler pointAnimHandler, AccountMergeFragment accountMergeFragment) {
        this.handler = pointAnimHandler;
        this.fragment = accountMergeFragment;
    }

    public static Action1 create(AccountMergeFragment.PointAnimHandler pointAnimHandler, AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{pointAnimHandler, accountMergeFragment}, null, redirect, true, "e6fc39833c7a880b78deedc15d0282f0", 4611686018427387904L, new Class[]{AccountMergeFragment.PointAnimHandler.class, AccountMergeFragment.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{pointAnimHandler, accountMergeFragment}, null, redirect, true, "e6fc39833c7a880b78deedc15d0282f0", new Class[]{AccountMergeFragment.PointAnimHandler.class, AccountMergeFragment.class}, Action1.class);
        }
        return new AccountMergeFragment$PointAnimHandler$$Lambda$3(pointAnimHandler, accountMergeFragment);
    }

    @Override // rx.functions.Action1
    public void call(Object view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "ff2112847839a35a677ba195097e2226", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            // When the redirect handles the call, onPointAnimDone is not invoked at all for that
            // View.
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "ff2112847839a35a677ba195097e2226", new Class[]{Object.class}, Void.TYPE);
        } else {
            this.handler.onPointAnimDone(this.fragment, (View) view);
        }
    }
}
