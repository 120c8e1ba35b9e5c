/*
 * Forwards a view click to BarCodeActivity's _lambda$showMenuDialog$13 together with the clicked
 * view. create binds a new listener to one activity, and each click first passes a patch check.
 */
package com.meituan.android.barcodecashier.barcode;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodeActivity$$Lambda$8 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity that receives the click; assigned once in the constructor.
     */
    public final BarCodeActivity activity;

    public BarCodeActivity$$Lambda$8(BarCodeActivity barCodeActivity) {
        this.activity = barCodeActivity;
    }

    public static View.OnClickListener create(BarCodeActivity barCodeActivity) {
        return new BarCodeActivity$$Lambda$8(barCodeActivity);
    }

    @Override
    public void onClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If PatchProxy reports support, accessDispatch handles the click and the return skips the
        // activity call.
        if (PatchProxy.isSupport(args, this, redirect, false, "6e35628bb07120149f7039dc95ca8313", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6e35628bb07120149f7039dc95ca8313");
            return;
        }
        this.activity._lambda$showMenuDialog$13(view);
    }
}
