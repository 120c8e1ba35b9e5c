/*
 * Turns a View click into a call on the owning MTCashierActivity's _lambda$onCreate$26 method. The
 * activity is fixed at construction, and create() is the factory that returns the instance as a
 * plain OnClickListener.
 */
package com.meituan.android.cashier.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MTCashierActivity$$Lambda$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MTCashierActivity activity;

    public MTCashierActivity$$Lambda$1(MTCashierActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MTCashierActivity activity) {
        return new MTCashierActivity$$Lambda$1(activity);
    }

    @Override
    public void onClick(View view) {
        Object[] params = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy accepts the call, the view goes to accessDispatch instead and the
        // activity method is not run.
        if (PatchProxy.isSupport(params, this, redirect, false, "8a3240e54b4bb27e02deeab8a139dda1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "8a3240e54b4bb27e02deeab8a139dda1");
            return;
        }
        this.activity._lambda$onCreate$26(view);
    }
}
