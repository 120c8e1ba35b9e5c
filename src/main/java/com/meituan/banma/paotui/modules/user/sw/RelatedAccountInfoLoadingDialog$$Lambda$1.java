/*
 * Shows each error message from the loading view model as a toast through the dialog.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.arch.lifecycle.Observer;

public class RelatedAccountInfoLoadingDialog$$Lambda$1 implements Observer {
    public final RelatedAccountInfoLoadingDialog dialog;

    public RelatedAccountInfoLoadingDialog$$Lambda$1(RelatedAccountInfoLoadingDialog relatedAccountInfoLoadingDialog) {
        this.dialog = relatedAccountInfoLoadingDialog;
    }

    @Override
    public void onChanged(Object error) {
        // The dialog stays open after the toast; only the other two events dismiss it.
        RelatedAccountInfoLoadingDialog.onErrorChanged(this.dialog, (String) error);
    }
}
