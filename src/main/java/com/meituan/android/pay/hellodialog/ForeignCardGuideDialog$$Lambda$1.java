/*
 * Click listener for the foreign-card guide's close control; each click is forwarded to
 * ForeignCardGuideDialog.dispatchCloseClick, which only dismisses the dialog.
 */
package com.meituan.android.pay.hellodialog;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ForeignCardGuideDialog$$Lambda$1 implements View.OnClickListener {

    /**
     * Static hook that onClick hands to PatchProxy on every click.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ForeignCardGuideDialog$$Lambda$1(ForeignCardGuideDialog dialog) {
        this.dialog = dialog;
    }

    public final ForeignCardGuideDialog dialog;

    public static View.OnClickListener create(ForeignCardGuideDialog dialog) {
        return new ForeignCardGuideDialog$$Lambda$1(dialog);
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy.isSupport accepts this call, accessDispatch runs in its place and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1f178b522d6fa98a0069e9781994f686", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1f178b522d6fa98a0069e9781994f686");
            return;
        }
        ForeignCardGuideDialog.dispatchCloseClick(this.dialog, view);
    }
}
