/*
 * Click handler for the OK button of the permission tip dialog. It captures an activity and a
 * request code, and on click opens this app's settings page through
 * RuntimePermissionUtils.openAppSettings, unless a Robust patch takes over the call.
 */
package com.meituan.android.paybase.utils;

import android.app.Activity;
import android.app.Dialog;

import com.meituan.android.paybase.dialog.BasePayDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RuntimePermissionUtils$$Lambda$2 implements BasePayDialog.OnClickDialogButton {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured at creation; it starts the settings screen and receives that screen's result.
     */
    public final Activity activity;
    public final int requestCode;

    public RuntimePermissionUtils$$Lambda$2(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static BasePayDialog.OnClickDialogButton create(Activity activity, int requestCode) {
        return new RuntimePermissionUtils$$Lambda$2(activity, requestCode);
    }

    @Override
    public void onClickButton(Dialog dialog) {
        Object[] objArr = {dialog};
        ChangeQuickRedirect changeQuickRedirect = RuntimePermissionUtils$$Lambda$2.changeQuickRedirect;
        // When PatchProxy reports a patch for this method, the patch runs with the same arguments
        // instead of the body below.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2233bc9a3df57112446fa95508f6c97c", 4611686018427387904L)) {
            RuntimePermissionUtils.openAppSettings(this.activity, this.requestCode, dialog);
        } else {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2233bc9a3df57112446fa95508f6c97c");
        }
    }
}
