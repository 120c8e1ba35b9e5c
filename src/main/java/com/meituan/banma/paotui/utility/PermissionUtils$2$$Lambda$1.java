/*
 * Listener that PermissionUtils$2.onFailed attaches to the positive button of its always-denied
 * prompt. It captures the permission dialog and the activity at the moment the prompt is built
 * and, on click, calls PermissionUtils$2.onGoToSettingsClick with them plus the clicked dialog and
 * the button index.
 */
package com.meituan.banma.paotui.utility;

import android.app.Activity;
import android.content.DialogInterface;

import com.meituan.banma.paotui.ui.dialog.CommonPermissionDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PermissionUtils$2$$Lambda$1 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CommonPermissionDialog dialog;
    public final Activity activity;

    public PermissionUtils$2$$Lambda$1(CommonPermissionDialog commonPermissionDialog, Activity activity) {
        this.dialog = commonPermissionDialog;
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(CommonPermissionDialog commonPermissionDialog, Activity activity) {
        return new PermissionUtils$2$$Lambda$1(commonPermissionDialog, activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Object[] args = {dialogInterface, new Integer(which)};
        // When PatchProxy reports a redirect, the click is dispatched there, and this path neither
        // dismisses the dialog nor opens the settings screen.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c9c550f6b521c3d467c30d8165c936bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c9c550f6b521c3d467c30d8165c936bc");
            return;
        }
        PermissionUtils$2.onGoToSettingsClick(this.dialog, this.activity, dialogInterface, which);
    }
}
