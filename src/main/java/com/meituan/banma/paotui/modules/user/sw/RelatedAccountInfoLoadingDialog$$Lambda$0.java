/*
 * Passes each finish event from the loading view model to the dialog, which then dismisses itself.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.arch.lifecycle.Observer;

public class RelatedAccountInfoLoadingDialog$$Lambda$0 implements Observer {
    public final RelatedAccountInfoLoadingDialog dialog;

    public RelatedAccountInfoLoadingDialog$$Lambda$0(RelatedAccountInfoLoadingDialog relatedAccountInfoLoadingDialog) {
        this.dialog = relatedAccountInfoLoadingDialog;
    }

    @Override
    public void onChanged(Object unused) {
        // The event carries no value, so the cast only fits the handler's Void parameter.
        RelatedAccountInfoLoadingDialog.onSuccessChanged(this.dialog, (Void) unused);
    }
}
