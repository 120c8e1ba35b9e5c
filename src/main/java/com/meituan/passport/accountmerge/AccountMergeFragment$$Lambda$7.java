/*
 * Click listener that forwards each click to the fragment's onDismissClick with the clicked view.
 * create returns a new listener bound to the given fragment, unless the hook supplies the object
 * instead.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountMergeFragment$$Lambda$7 implements View.OnClickListener {
    /**
     * Checked by PatchProxy at the top of create and onClick. If it reports support,
     * accessDispatch handles the call and the fragment is not called.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Strong reference, kept for the listener's lifetime. The fragment stays reachable while any
     * view holds this listener.
     */
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$7(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static View.OnClickListener create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, redirect, true, "cf2ceee4f568e4515dd0a2dc8ac80e88", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, View.OnClickListener.class)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, redirect, true, "cf2ceee4f568e4515dd0a2dc8ac80e88", new Class[]{AccountMergeFragment.class}, View.OnClickListener.class);
        }
        return new AccountMergeFragment$$Lambda$7(accountMergeFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "face524cca335016b1013776b47b938e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "face524cca335016b1013776b47b938e", new Class[]{View.class}, Void.TYPE);
        } else {
            // Forwards the same View instance the click was delivered with.
            this.fragment.onDismissClick(view);
        }
    }
}
