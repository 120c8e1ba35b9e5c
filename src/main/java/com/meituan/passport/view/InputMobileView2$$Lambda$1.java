/*
 * Click listener bound to one InputMobileView2 that sends each click on to that view's
 * showKeyboard. When PatchProxy.isSupport accepts the call for the installed ChangeQuickRedirect,
 * PatchProxy.accessDispatch handles the click instead and showKeyboard is not called.
 */
package com.meituan.passport.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InputMobileView2$$Lambda$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final InputMobileView2 target;

    public InputMobileView2$$Lambda$1(InputMobileView2 inputMobileView2) {
        this.target = inputMobileView2;
    }

    /**
     * Same as the constructor; each call returns a new listener for the given view.
     */
    public static View.OnClickListener create(InputMobileView2 inputMobileView2) {
        return new InputMobileView2$$Lambda$1(inputMobileView2);
    }

    @Override
    public void onClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fac15882a434aa0b6ad2bf2a8a62c2d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fac15882a434aa0b6ad2bf2a8a62c2d4");
            return;
        }
        this.target.showKeyboard(view);
    }
}
