/*
 * Click listener that hands every click on its view to the fragment's onBackClick, passing the
 * clicked view along. create binds a new listener to the fragment it is given.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountMergeFragment$$Lambda$22 implements View.OnClickListener {
    /**
     * Consulted at the start of create and onClick. If PatchProxy.isSupport reports support,
     * accessDispatch runs in place of the body and onBackClick is never reached for that click.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Held as a strong reference, so the fragment stays reachable for as long as a view keeps this
     * listener registered.
     */
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$22(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static View.OnClickListener create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, redirect, true, "0c70a01478b0774308d80f9cae97e0a5", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, View.OnClickListener.class)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, redirect, true, "0c70a01478b0774308d80f9cae97e0a5", new Class[]{AccountMergeFragment.class}, View.OnClickListener.class);
        }
        return new AccountMergeFragment$$Lambda$22(accountMergeFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "4b5da62bc4cbce3c1d88809a95b5910d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "4b5da62bc4cbce3c1d88809a95b5910d", new Class[]{View.class}, Void.TYPE);
        } else {
            // The same View object the click arrived with is forwarded, so onBackClick can tell
            // which view was pressed.
            this.fragment.onBackClick(view);
        }
    }
}
