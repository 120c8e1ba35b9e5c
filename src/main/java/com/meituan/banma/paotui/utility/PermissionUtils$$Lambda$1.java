/*
 * Runnable that stores an activity, a permission array, a permission dialog and a result callback,
 * and on run hands all four unchanged to PermissionUtils.requestPermissionsFromSystem. The system
 * request therefore happens only when run is called, not when the object is built. create is the
 * factory; the constructor only stores its arguments.
 */
package com.meituan.banma.paotui.utility;

import android.app.Activity;

import com.meituan.banma.paotui.ui.dialog.CommonPermissionDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PermissionUtils$$Lambda$1 implements Runnable {
    /**
     * Static hook passed to PatchProxy on each run; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Activity activity;
    public final String[] permissions;
    public final CommonPermissionDialog dialog;
    public final PermissionUtils.IPermissionCallback callback;

    public PermissionUtils$$Lambda$1(Activity activity, String[] permissions, CommonPermissionDialog commonPermissionDialog, PermissionUtils.IPermissionCallback iPermissionCallback) {
        this.activity = activity;
        this.permissions = permissions;
        this.dialog = commonPermissionDialog;
        this.callback = iPermissionCallback;
    }

    public static Runnable create(Activity activity, String[] permissions, CommonPermissionDialog commonPermissionDialog, PermissionUtils.IPermissionCallback iPermissionCallback) {
        return new PermissionUtils$$Lambda$1(activity, permissions, commonPermissionDialog, iPermissionCallback);
    }

    @Override
    public void run() {
        Object[] args = new Object[0];
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the local body is skipped, so requestPermissionsFromSystem is not reached.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a4a14a3193ce31652758a3a23553237c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a4a14a3193ce31652758a3a23553237c");
            return;
        }
        PermissionUtils.requestPermissionsFromSystem(this.activity, this.permissions, this.dialog, this.callback);
    }
}
