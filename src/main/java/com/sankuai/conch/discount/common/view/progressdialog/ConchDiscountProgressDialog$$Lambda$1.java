/*
 * Adapts a ValueAnimator to a View: on each animation update it passes the stored view and the
 * animator to ConchDiscountProgressDialog.applyAnimationValue, unless PatchProxy.isSupport routes
 * the call to PatchProxy.accessDispatch.
 */
package com.sankuai.conch.discount.common.view.progressdialog;

import android.animation.ValueAnimator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final /* synthetic */ class ConchDiscountProgressDialog$$Lambda$1 implements ValueAnimator.AnimatorUpdateListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final View arg$1;

    public ConchDiscountProgressDialog$$Lambda$1(View view) {
        this.arg$1 = view;
    }

    /**
     * Returns a new listener bound to the given view on each call; nothing is cached or shared
     * between calls.
     */
    public static ValueAnimator.AnimatorUpdateListener lambdaFactory$(View view) {
        return new ConchDiscountProgressDialog$$Lambda$1(view);
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        Object[] args = new Object[]{animator};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "67d30aed53bd588df457eeb08a15d278", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "67d30aed53bd588df457eeb08a15d278");
        } else {
            ConchDiscountProgressDialog.applyAnimationValue(this.arg$1, animator);
        }
    }
}
