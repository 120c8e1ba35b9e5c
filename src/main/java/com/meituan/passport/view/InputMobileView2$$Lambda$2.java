/*
 * ClickAction bound to one InputMobileView2 that sends each click on to that view's
 * onCountryClick, which starts country selection. When PatchProxy.isSupport accepts the call for
 * the installed ChangeQuickRedirect, the click goes to PatchProxy.accessDispatch instead and
 * onCountryClick is not called.
 */
package com.meituan.passport.view;

import android.view.View;

import com.meituan.passport.clickaction.ClickAction;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InputMobileView2$$Lambda$2 implements ClickAction {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor; holding this action keeps the view reachable.
     */
    public final InputMobileView2 target;

    public InputMobileView2$$Lambda$2(InputMobileView2 inputMobileView2) {
        this.target = inputMobileView2;
    }

    public static ClickAction create(InputMobileView2 inputMobileView2) {
        return new InputMobileView2$$Lambda$2(inputMobileView2);
    }

    @Override
    public void onClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cb1ef829be378f66f346d4b1ca6748b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cb1ef829be378f66f346d4b1ca6748b4");
            return;
        }
        this.target.onCountryClick(view);
    }
}
