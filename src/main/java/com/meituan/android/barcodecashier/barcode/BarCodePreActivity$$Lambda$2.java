/*
 * Turns a dialog cancel into a call to BarCodePreActivity.onProgressDialogCancel, so cancelling
 * the progress dialog that the activity shows while its page-info request runs closes the
 * activity.
 */
package com.meituan.android.barcodecashier.barcode;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BarCodePreActivity$$Lambda$2 implements DialogInterface.OnCancelListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BarCodePreActivity activity;

    public BarCodePreActivity$$Lambda$2(BarCodePreActivity barCodePreActivity) {
        this.activity = barCodePreActivity;
    }

    public static DialogInterface.OnCancelListener create(BarCodePreActivity barCodePreActivity) {
        return new BarCodePreActivity$$Lambda$2(barCodePreActivity);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // When PatchProxy.isSupport returns true, the cancel goes to accessDispatch instead, and
        // onProgressDialogCancel is skipped, so the activity stays open.
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "b3f4aa18a97b2ce2bbbc8f03c3dd8815", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, "b3f4aa18a97b2ce2bbbc8f03c3dd8815");
        } else {
            this.activity.onProgressDialogCancel(dialogInterface);
        }
    }
}
