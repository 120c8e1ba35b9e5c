/*
 * Click listener that forwards each click on its view to the fragment's onMergeClick, passing the
 * clicked view along. One listener is bound to one fragment, chosen when create is called.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountMergeFragment$$Lambda$8 implements View.OnClickListener {
    /**
     * Both create and onClick consult it through PatchProxy.isSupport. A positive answer routes
     * the call through accessDispatch and skips the body.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Strong reference kept for the listener's lifetime, so the fragment stays reachable while a
     * view holds this listener.
     */
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$8(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static View.OnClickListener create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, redirect, true, "6a2a98425528de781194a6236ca402f6", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, View.OnClickListener.class)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, redirect, true, "6a2a98425528de781194a6236ca402f6", new Class[]{AccountMergeFragment.class}, View.OnClickListener.class);
        }
        return new AccountMergeFragment$$Lambda$8(accountMergeFragment);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "721bce11e59821b6ce30493c99deb8ef", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "721bce11e59821b6ce30493c99deb8ef", new Class[]{View.class}, Void.TYPE);
        } else {
            // Each click produces one call. Repeated clicks are not filtered here.
            this.fragment.onMergeClick(view);
        }
    }
}
