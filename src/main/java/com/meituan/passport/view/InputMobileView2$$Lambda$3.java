/*
 * Enable rule for PassportEditText, bound to one InputMobileView2. It reports whether the typed
 * number, with spaces ignored, reaches the minimum length of that view's current phone controller.
 * When PatchProxy.isSupport accepts the call, the Boolean from PatchProxy.accessDispatch is
 * unboxed and returned instead, so that handler must return a non-null Boolean.
 */
package com.meituan.passport.view;

import android.text.Editable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InputMobileView2$$Lambda$3 implements PassportEditText.EnableControler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final InputMobileView2 target;

    public InputMobileView2$$Lambda$3(InputMobileView2 inputMobileView2) {
        this.target = inputMobileView2;
    }

    public static PassportEditText.EnableControler create(InputMobileView2 inputMobileView2) {
        return new InputMobileView2$$Lambda$3(inputMobileView2);
    }

    @Override
    public boolean isEnable(Editable editable) {
        Object[] args = {editable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4ecb69efe583d1b0860586728ea4e87d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "4ecb69efe583d1b0860586728ea4e87d")).booleanValue();
        }
        return InputMobileView2.isMobileLengthValid(this.target, editable);
    }
}
