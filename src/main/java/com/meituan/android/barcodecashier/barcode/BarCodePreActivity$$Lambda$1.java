/*
 * Turns a View click into a call to BarCodePreActivity.onContentClick on the activity given to
 * create, which it keeps for its whole life; BarCodePreActivity installs it on its content view in
 * onCreate.
 */
package com.meituan.android.barcodecashier.barcode;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodePreActivity$$Lambda$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BarCodePreActivity activity;

    public BarCodePreActivity$$Lambda$1(BarCodePreActivity barCodePreActivity) {
        this.activity = barCodePreActivity;
    }

    public static View.OnClickListener create(BarCodePreActivity barCodePreActivity) {
        return new BarCodePreActivity$$Lambda$1(barCodePreActivity);
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy.isSupport returns true, the click goes to accessDispatch instead, and
        // onContentClick is not called.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "237f720030881dc1c88ccb65fe011064", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "237f720030881dc1c88ccb65fe011064");
        } else {
            this.activity.onContentClick(view);
        }
    }
}
