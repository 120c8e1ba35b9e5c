/*
 * Click listener bound to one dialog and one item. A click forwards the item and the clicked view
 * to OAuthDialogFragment.onItemClick, which hands the item to the dialog's item listener.
 * onViewCreated creates one listener per row, so each row reports its own ItemData. Both create
 * and onClick check PatchProxy first and dispatch there when it claims the call.
 */
package com.meituan.passport.mtui.oauth;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OAuthDialogFragment$$Lambda$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final OAuthDialogFragment fragment;
    private final OAuthDialogFragment.ItemData item;

    public OAuthDialogFragment$$Lambda$1(OAuthDialogFragment oAuthDialogFragment, OAuthDialogFragment.ItemData itemData) {
        this.fragment = oAuthDialogFragment;
        this.item = itemData;
    }

    /**
     * Returns a new listener for each row unless a PatchProxy redirect supplies the result.
     */
    public static View.OnClickListener create(OAuthDialogFragment oAuthDialogFragment, OAuthDialogFragment.ItemData itemData) {
        Object[] objArr = {oAuthDialogFragment, itemData};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "daa31b888d0a71509fd4810085682732", 4611686018427387904L)) {
            return (View.OnClickListener) PatchProxy.accessDispatch(objArr, null, redirect, true, "daa31b888d0a71509fd4810085682732");
        }
        return new OAuthDialogFragment$$Lambda$1(oAuthDialogFragment, itemData);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "60ab3beb0ccb9000378223a22300d074", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "60ab3beb0ccb9000378223a22300d074");
            return;
        }
        // The view argument is passed through so onItemClick receives the row that was tapped.
        fragment.onItemClick(item, view);
    }
}
