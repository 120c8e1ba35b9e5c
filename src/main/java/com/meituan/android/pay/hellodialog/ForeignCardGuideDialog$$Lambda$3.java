/*
 * Click listener for the bottom button. It captures the dialog, the caller's listener and the
 * bottom ConfirmButton, and forwards each click with them to
 * ForeignCardGuideDialog.dispatchSecondaryClick, which reports the button URL through
 * onSecondaryButtonClick and then dismisses.
 */
package com.meituan.android.pay.hellodialog;

import android.view.View;

import com.meituan.android.pay.model.bean.ConfirmButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ForeignCardGuideDialog$$Lambda$3 implements View.OnClickListener {

    /**
     * Static hook that onClick hands to PatchProxy on every click.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ForeignCardGuideDialog$$Lambda$3(ForeignCardGuideDialog dialog, ForeignCardGuideDialog.OnClickButtonListener listener, ConfirmButton bottomButton) {
        this.dialog = dialog;
        this.listener = listener;
        this.bottomButton = bottomButton;
    }

    public final ForeignCardGuideDialog dialog;
    public final ForeignCardGuideDialog.OnClickButtonListener listener;
    /**
     * Created only when the guide's bottom button is non-null, so this field is never null when
     * onClick runs; the listener may still be null.
     */
    public final ConfirmButton bottomButton;

    public static View.OnClickListener create(ForeignCardGuideDialog dialog, ForeignCardGuideDialog.OnClickButtonListener listener, ConfirmButton bottomButton) {
        return new ForeignCardGuideDialog$$Lambda$3(dialog, listener, bottomButton);
    }

    @Override
    public void onClick(View view) {
        // When PatchProxy.isSupport accepts this call, accessDispatch runs in its place and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "14f958d18fdcd5e81b7c64c9a1ef14d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "14f958d18fdcd5e81b7c64c9a1ef14d4");
            return;
        }
        ForeignCardGuideDialog.dispatchSecondaryClick(this.dialog, this.listener, this.bottomButton, view);
    }
}
