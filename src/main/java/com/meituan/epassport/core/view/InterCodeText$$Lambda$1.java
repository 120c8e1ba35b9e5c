/*
 * Adapts an InterCodeText to BasicInputText's right-compound-drawable callback. create wraps the
 * view, and a click on that drawable goes through InterCodeText.dispatchPopClick to
 * onRightDrawableClick, which opens the popup window.
 */
package com.meituan.epassport.core.view;

import android.view.View;

import com.meituan.epassport.core.view.basis.BasicInputText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InterCodeText$$Lambda$1 implements BasicInputText.OnRightCompoundDrawableListen {
    public final InterCodeText arg$1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public InterCodeText$$Lambda$1(InterCodeText interCodeText) {
        this.arg$1 = interCodeText;
    }

    public static BasicInputText.OnRightCompoundDrawableListen create(InterCodeText interCodeText) {
        return new InterCodeText$$Lambda$1(interCodeText);
    }

    @Override
    public void onRightCompoundDrawableClick(View view) {
        Object[] args = {view};
        // The else branch keeps the forward from running whenever a patch has been dispatched.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2e2bcc629c8f2e7f8e83d33c5db99993", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2e2bcc629c8f2e7f8e83d33c5db99993");
        } else {
            InterCodeText.dispatchPopClick(this.arg$1, view);
        }
    }
}
