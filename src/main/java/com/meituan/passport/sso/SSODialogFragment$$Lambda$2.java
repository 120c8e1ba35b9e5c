/*
 * Adapts SSODialogFragment to View.OnClickListener so that clicks on account rows reach
 * onItemClicked with the clicked row view. The fragment shares one instance among all of its rows
 * and identifies each row later by its position in the parent layout. When PatchProxy reports a
 * redirect, create and onClick return through accessDispatch instead.
 */
package com.meituan.passport.sso;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SSODialogFragment$$Lambda$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SSODialogFragment fragment;

    public SSODialogFragment$$Lambda$2(SSODialogFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(SSODialogFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "7f57712c7fadcc77735a9428abd1ec79", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "7f57712c7fadcc77735a9428abd1ec79");
        }
        return new SSODialogFragment$$Lambda$2(fragment);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "83a5e01a723c65c77d3292b2e07c80db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "83a5e01a723c65c77d3292b2e07c80db");
            return;
        }
        this.fragment.onItemClicked(view);
    }
}
