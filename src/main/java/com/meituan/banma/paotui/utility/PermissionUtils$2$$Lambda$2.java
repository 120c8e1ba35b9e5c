/*
 * Listener that PermissionUtils$2.onFailed attaches to the negative button of its always-denied
 * prompt. On click it calls PermissionUtils$2.onNotNowClick with the captured permission dialog
 * and callback, which dismisses that dialog and reports a denial. Either captured value may be
 * null, since onNotNowClick checks both before use.
 */
package com.meituan.banma.paotui.utility;

import android.content.DialogInterface;

import com.meituan.banma.paotui.ui.dialog.CommonPermissionDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PermissionUtils$2$$Lambda$2 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CommonPermissionDialog dialog;
    public final PermissionUtils.IPermissionCallback callback;

    public PermissionUtils$2$$Lambda$2(CommonPermissionDialog commonPermissionDialog, PermissionUtils.IPermissionCallback iPermissionCallback) {
        this.dialog = commonPermissionDialog;
        this.callback = iPermissionCallback;
    }

    public static DialogInterface.OnClickListener create(CommonPermissionDialog commonPermissionDialog, PermissionUtils.IPermissionCallback iPermissionCallback) {
        return new PermissionUtils$2$$Lambda$2(commonPermissionDialog, iPermissionCallback);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Object[] args = {dialogInterface, new Integer(which)};
        // A PatchProxy redirect, when reported, handles the click instead, so neither the
        // dismissal nor onDenied happens from here.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3b3b5644338f35c0ab258d0b7ca7aa92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3b3b5644338f35c0ab258d0b7ca7aa92");
            return;
        }
        PermissionUtils$2.onNotNowClick(this.dialog, this.callback, dialogInterface, which);
    }
}
