/*
 * Turns a view click into a call to BarCodeActivity's _lambda$initErrorTipView$10. The call passes
 * a HashMap and a HeadNotice captured at creation, followed by the clicked view. A patch check
 * runs first and can handle the click in place of the activity.
 */
package com.meituan.android.barcodecashier.barcode;

import android.view.View;

import com.meituan.android.cashier.model.bean.HeadNotice;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public final class BarCodeActivity$$Lambda$5 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BarCodeActivity activity;
    /**
     * The map reference is kept, not copied, so any later change to that map by its holder is seen
     * at click time.
     */
    public final HashMap params;
    /**
     * Stored unchanged and passed through to the activity; this listener never reads it.
     */
    public final HeadNotice headNotice;

    public BarCodeActivity$$Lambda$5(BarCodeActivity barCodeActivity, HashMap hashMap, HeadNotice headNotice) {
        this.activity = barCodeActivity;
        this.params = hashMap;
        this.headNotice = headNotice;
    }

    public static View.OnClickListener create(BarCodeActivity barCodeActivity, HashMap hashMap, HeadNotice headNotice) {
        return new BarCodeActivity$$Lambda$5(barCodeActivity, hashMap, headNotice);
    }

    @Override
    public void onClick(View view) {
        Object[] args = {view};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // A supported patch handles the click via accessDispatch, and the early return stops the
        // activity method from also running.
        if (PatchProxy.isSupport(args, this, redirect, false, "4a83699fb7637b82bfd6587b9ae3e209", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4a83699fb7637b82bfd6587b9ae3e209");
            return;
        }
        this.activity._lambda$initErrorTipView$10(this.params, this.headNotice, view);
    }
}
