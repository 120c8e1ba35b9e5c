/*
 * Hands each role info loaded by the dialog's view model to the dialog, which opens the switch
 * chooser with it.
 */
package com.meituan.banma.paotui.modules.user.sw;

import android.arch.lifecycle.Observer;

import com.meituan.banma.paotui.modules.user.bean.AssociationRoleInfo;

public class RelatedAccountInfoLoadingDialog$$Lambda$2 implements Observer {
    public final RelatedAccountInfoLoadingDialog dialog;

    public RelatedAccountInfoLoadingDialog$$Lambda$2(RelatedAccountInfoLoadingDialog relatedAccountInfoLoadingDialog) {
        this.dialog = relatedAccountInfoLoadingDialog;
    }

    @Override
    public void onChanged(Object roleInfo) {
        // The cast matches the role-info event's type, which carries the loaded
        // AssociationRoleInfo.
        RelatedAccountInfoLoadingDialog.onRoleInfoChanged(this.dialog, (AssociationRoleInfo) roleInfo);
    }
}
