/*
 * Adapts a view click into a call to BarCodeActivity's _lambda$onReceiveBarCodeInfo$8, handing
 * over the clicked view. Each listener from create is bound to one activity, and a patch check
 * runs before the forward.
 */
package com.meituan.android.barcodecashier.barcode;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodeActivity$$Lambda$3 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Activity whose method handles the click; assigned once in the constructor.
     */
    public final BarCodeActivity activity;

    public BarCodeActivity$$Lambda$3(BarCodeActivity barCodeActivity) {
        this.activity = barCodeActivity;
    }

    public static View.OnClickListener create(BarCodeActivity barCodeActivity) {
        return new BarCodeActivity$$Lambda$3(barCodeActivity);
    }

    @Override
    public void onClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A supported patch consumes the click through accessDispatch, and the return keeps the
        // activity method from also running.
        if (PatchProxy.isSupport(args, this, redirect, false, "2cb524d8a7e3bb649dca7c2ac58b001a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2cb524d8a7e3bb649dca7c2ac58b001a");
            return;
        }
        this.activity._lambda$onReceiveBarCodeInfo$8(view);
    }
}
