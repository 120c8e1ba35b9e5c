/*
 * Click listener holding one dialog; a click calls onBackgroundClick, which dismisses the dialog.
 * onViewCreated attaches it to the view with id passport_more_other_cancel. Both create and
 * onClick check PatchProxy first and dispatch there when it reports support.
 */
package com.meituan.passport.mtui.oauth;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OAuthDialogFragment$$Lambda$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final OAuthDialogFragment fragment;

    public OAuthDialogFragment$$Lambda$3(OAuthDialogFragment oAuthDialogFragment) {
        this.fragment = oAuthDialogFragment;
    }

    /**
     * Returns a new listener bound to the given dialog unless a PatchProxy redirect supplies one.
     */
    public static View.OnClickListener create(OAuthDialogFragment oAuthDialogFragment) {
        Object[] objArr = {oAuthDialogFragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "924f3c0e3628972e1397cbbb8a905da5", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, redirect, true, "924f3c0e3628972e1397cbbb8a905da5");
        }
        return new OAuthDialogFragment$$Lambda$3(oAuthDialogFragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "96ba3cac97a8fc2779fcf3bf19769f48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "96ba3cac97a8fc2779fcf3bf19769f48");
            return;
        }
        // The clicked view is forwarded but is not used by the dismissal itself.
        fragment.onBackgroundClick(view);
    }
}
