/*
 * Adapts SSODialogFragment to ClickAction so that a tap on the login button is forwarded to that
 * fragment's onLoginClicked with the tapped view. Each create call builds a new instance that
 * holds a strong reference to the fragment. When PatchProxy.isSupport reports a redirect, both
 * create and onClick hand the call to PatchProxy.accessDispatch instead.
 */
package com.meituan.passport.sso;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SSODialogFragment$$Lambda$1 implements ClickAction {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SSODialogFragment fragment;

    public SSODialogFragment$$Lambda$1(SSODialogFragment fragment) {
        this.fragment = fragment;
    }

    public static ClickAction create(SSODialogFragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, null, changeQuickRedirect, true, "bf5f3b03051b3ec7845951c3209c5a50", 4611686018427387904L)) {
            return (ClickAction) PatchProxy.accessDispatch(new Object[]{fragment}, null, changeQuickRedirect, true, "bf5f3b03051b3ec7845951c3209c5a50");
        }
        return new SSODialogFragment$$Lambda$1(fragment);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f26a846cf662545c57f86de0a20ce67b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f26a846cf662545c57f86de0a20ce67b");
            return;
        }
        this.fragment.onLoginClicked(view);
    }
}
