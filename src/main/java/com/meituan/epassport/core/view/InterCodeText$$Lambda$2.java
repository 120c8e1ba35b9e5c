/*
 * Adapts an InterCodeText to View.OnClickListener. create wraps the view, and each click goes
 * through InterCodeText.dispatchRightDrawableClick to onRightClick, which opens the popup window.
 * When PatchProxy reports a patch, the patch runs instead and the forward is skipped.
 */
package com.meituan.epassport.core.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class InterCodeText$$Lambda$2 implements View.OnClickListener {
    public final InterCodeText arg$1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public InterCodeText$$Lambda$2(InterCodeText interCodeText) {
        this.arg$1 = interCodeText;
    }

    public static View.OnClickListener create(InterCodeText interCodeText) {
        return new InterCodeText$$Lambda$2(interCodeText);
    }

    @Override
    public void onClick(View view) {
        Object[] args = {view};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3db951df2d0a0f26d83ebe29a9c07dc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3db951df2d0a0f26d83ebe29a9c07dc5");
        } else {
            InterCodeText.dispatchRightDrawableClick(this.arg$1, view);
        }
    }
}
