/*
 * Click listener for the top button. It captures the dialog, the caller's listener and the top
 * ConfirmButton, and forwards each click with them to ForeignCardGuideDialog.dispatchPrimaryClick,
 * which reports the button URL through onPrimaryButtonClick and then dismisses.
 */
package com.meituan.android.pay.hellodialog;

import android.view.View;

import com.meituan.android.pay.model.bean.ConfirmButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ForeignCardGuideDialog$$Lambda$2 implements View.OnClickListener {

    /**
     * Static hook that onClick hands to PatchProxy on every click.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ForeignCardGuideDialog$$Lambda$2(ForeignCardGuideDialog dialog, ForeignCardGuideDialog.OnClickButtonListener listener, ConfirmButton topButton) {
        this.dialog = dialog;
        this.listener = listener;
        this.topButton = topButton;
    }

    public final ForeignCardGuideDialog dialog;
    public final ForeignCardGuideDialog.OnClickButtonListener listener;
    /**
     * Created only when the guide's top button is non-null, so this field is never null when
     * onClick runs; the listener may still be null.
     */
    public final ConfirmButton topButton;

    public static View.OnClickListener create(ForeignCardGuideDialog dialog, ForeignCardGuideDialog.OnClickButtonListener listener, ConfirmButton topButton) {
        return new ForeignCardGuideDialog$$Lambda$2(dialog, listener, topButton);
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy.isSupport accepts this call, accessDispatch runs in its place and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ed7d8598486babc7ea46cd31a80b6af7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ed7d8598486babc7ea46cd31a80b6af7");
            return;
        }
        ForeignCardGuideDialog.dispatchPrimaryClick(this.dialog, this.listener, this.topButton, view);
    }
}
