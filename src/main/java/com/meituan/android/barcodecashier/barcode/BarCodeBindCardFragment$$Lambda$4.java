/*
 * Click listener for the help text that captures both the fragment and the page info it was bound
 * with, so a click uses the help URL that was present when the listener was created. Each click
 * passes both, plus the view, to BarCodeBindCardFragment.onHelpClick, which opens that URL.
 */
package com.meituan.android.barcodecashier.barcode;

import android.view.View;

import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodeBindCardFragment$$Lambda$4 implements View.OnClickListener {
    /**
     * RobustTransfor
     * QuickRedirect
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BarCodeBindCardFragment fragment;
    /**
     * Set once in the constructor; the fragment creates this listener only when this object's help
     * URL is non-empty.
     */
    public final BarcodePageInfo pageInfo;

    public BarCodeBindCardFragment$$Lambda$4(BarCodeBindCardFragment barCodeBindCardFragment, BarcodePageInfo barcodePageInfo) {
        this.fragment = barCodeBindCardFragment;
        this.pageInfo = barcodePageInfo;
    }

    public static View.OnClickListener create(BarCodeBindCardFragment barCodeBindCardFragment, BarcodePageInfo barcodePageInfo) {
        return new BarCodeBindCardFragment$$Lambda$4(barCodeBindCardFragment, barcodePageInfo);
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
                "5c517d26c91e4ffedf5e25dab7fdc5d2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view},
                    this,
                    changeQuickRedirect,
                    false,
                    "5c517d26c91e4ffedf5e25dab7fdc5d2");
            return;
        }
        // Goes through the static helper because openHelpUrl is private to the fragment.
        BarCodeBindCardFragment.onHelpClick(fragment, pageInfo, view);
    }
}
