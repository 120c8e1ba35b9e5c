/*
 * Click listener that ties one OAuthRender to one OAuthItem and forwards each click to the
 * render's onItemClick, passing that item and the clicked view.
 */
package com.meituan.passport.mtui.oauth;

import android.view.View;

import com.meituan.passport.pojo.OAuthItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OAuthRender$$Lambda$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields are fixed at construction, so each listener always reports the same item.
     */
    private final OAuthRender render;
    private final OAuthItem item;

    public OAuthRender$$Lambda$1(OAuthRender oAuthRender, OAuthItem oAuthItem) {
        this.render = oAuthRender;
        this.item = oAuthItem;
    }

    /**
     * Factory for the listener: unless PatchProxy supplies a patched result, it returns a new
     * instance holding the two arguments.
     */
    public static View.OnClickListener create(OAuthRender oAuthRender, OAuthItem oAuthItem) {
        Object[] objArr = {oAuthRender, oAuthItem};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, redirect, true, "287ed99f7f5761d7f7415a656d3d42c7",
                4611686018427387904L) ? (View.OnClickListener) PatchProxy.accessDispatch(objArr, null,
                redirect, true, "287ed99f7f5761d7f7415a656d3d42c7") :
                new OAuthRender$$Lambda$1(oAuthRender, oAuthItem);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is present it replaces the click handling; otherwise the render receives
        // the bound item.
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b68118c9abf568c01f19b095b48a1f89",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false,
                    "b68118c9abf568c01f19b095b48a1f89");
        } else {
            this.render.onItemClick(this.item, view);
        }
    }
}
