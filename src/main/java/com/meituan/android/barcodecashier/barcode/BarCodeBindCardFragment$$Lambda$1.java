/*
 * Click listener that holds one BarCodeBindCardFragment and, on each click, hands that fragment
 * and the clicked view to BarCodeBindCardFragment.onBindCardClick, which sends the bind-card
 * request. The fragment attaches it to its bind-card button through create.
 */
package com.meituan.android.barcodecashier.barcode;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodeBindCardFragment$$Lambda$1 implements View.OnClickListener {
    /**
     * RobustTransfor
     * QuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BarCodeBindCardFragment fragment;

    public BarCodeBindCardFragment$$Lambda$1(BarCodeBindCardFragment barCodeBindCardFragment) {
        this.fragment = barCodeBindCardFragment;
    }

    public static View.OnClickListener create(BarCodeBindCardFragment barCodeBindCardFragment) {
        return new BarCodeBindCardFragment$$Lambda$1(barCodeBindCardFragment);
    }

    @Override
    public void onClick(View view) {
        /**
         * RobustTransfor
         * patch
         */
        if (PatchProxy.isSupport(new Object[]{view},
                this,
                changeQuickRedirect,
                false,
                "9eef63f3b26243d4db0cb9bc037b1b3d",
                4611686018427387904L)) {
            // Reached only when PatchProxy.isSupport accepts this call; accessDispatch then
            // handles the click in place of the fragment, and the return skips the normal path.
            PatchProxy.accessDispatch(new Object[]{view},
                    this,
                    changeQuickRedirect,
                    false,
                    "9eef63f3b26243d4db0cb9bc037b1b3d");
            return;
        }
        BarCodeBindCardFragment.onBindCardClick(fragment, view);
    }
}
