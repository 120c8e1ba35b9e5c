/*
 * Click listener holding one dialog; a click calls onCancelClick, which dismisses the dialog.
 * onViewCreated attaches it to the view with id passport_more_other_bg. Both create and onClick
 * check PatchProxy first and dispatch there when it reports support.
 */
package com.meituan.passport.mtui.oauth;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OAuthDialogFragment$$Lambda$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final OAuthDialogFragment fragment;

    public OAuthDialogFragment$$Lambda$2(OAuthDialogFragment oAuthDialogFragment) {
        this.fragment = oAuthDialogFragment;
    }

    /**
     * Returns a new listener bound to the given dialog unless a PatchProxy redirect supplies one.
     */
    public static View.OnClickListener create(OAuthDialogFragment oAuthDialogFragment) {
        Object[] objArr = {oAuthDialogFragment};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "2757e02f1b739c0fd7603e08921e66c7", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, redirect, true, "2757e02f1b739c0fd7603e08921e66c7");
        }
        return new OAuthDialogFragment$$Lambda$2(oAuthDialogFragment);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "45fc513a3dda848d3a440af11b952082", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "45fc513a3dda848d3a440af11b952082");
            return;
        }
        // The clicked view is forwarded but is not used by the dismissal itself.
        fragment.onCancelClick(view);
    }
}
