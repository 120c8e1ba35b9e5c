/*
 * Adapts a TipDialogClickListener to the button callback used for the cancel button of the
 * permission tip dialog. A click hands the captured listener and the clicked dialog to
 * RuntimePermissionUtils.notifyTipListener.
 */
package com.meituan.android.paybase.utils;

import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RuntimePermissionUtils$$Lambda$1 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured as given and may be null; a null listener turns the click into a no-op further
     * down.
     */
    public final RuntimePermissionUtils.TipDialogClickListener listener;

    public RuntimePermissionUtils$$Lambda$1(RuntimePermissionUtils.TipDialogClickListener tipDialogClickListener) {
        this.listener = tipDialogClickListener;
    }

    public static BasePayDialog.OnClickDialogButton create(RuntimePermissionUtils.TipDialogClickListener tipDialogClickListener) {
        return new RuntimePermissionUtils$$Lambda$1(tipDialogClickListener);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect = RuntimePermissionUtils$$Lambda$1.changeQuickRedirect;
        // Unless PatchProxy reports a patch for this method, the click takes the normal path;
        // otherwise the patch receives the same argument array instead.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1e0ab9eba35868fe98218d1a0ec72f9f", 4611686018427387904L)) {
            RuntimePermissionUtils.notifyTipListener(this.listener, dialog);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e0ab9eba35868fe98218d1a0ec72f9f");
        }
    }
}
