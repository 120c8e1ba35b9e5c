/*
 * RationaleListener that keeps an AtomicBoolean, an activity, a permission dialog and a callback,
 * and forwards each onRationale call, with its request code, Rationale and permission array, to
 * PermissionUtils.showRationaleDialog. The AtomicBoolean is held as a reference, so any change
 * showRationaleDialog makes to it is seen by every other holder of the same instance;
 * PermissionUtils$2.onFailed reads such a flag to decide whether to offer the settings prompt.
 */
package com.meituan.banma.paotui.utility;

import android.app.Activity;

import com.meituan.banma.paotui.ui.dialog.CommonPermissionDialog;
import com.meituan.banma.permission.Rationale;
import com.meituan.banma.permission.RationaleListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PermissionUtils$$Lambda$2 implements RationaleListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared mutable flag; this class only passes it on and never reads or sets it itself.
     */
    public final AtomicBoolean handled;
    public final Activity activity;
    public final CommonPermissionDialog dialog;
    public final PermissionUtils.IPermissionCallback callback;

    public PermissionUtils$$Lambda$2(AtomicBoolean atomicBoolean, Activity activity, CommonPermissionDialog commonPermissionDialog, PermissionUtils.IPermissionCallback iPermissionCallback) {
        this.handled = atomicBoolean;
        this.activity = activity;
        this.dialog = commonPermissionDialog;
        this.callback = iPermissionCallback;
    }

    public static RationaleListener create(AtomicBoolean atomicBoolean, Activity activity, CommonPermissionDialog commonPermissionDialog, PermissionUtils.IPermissionCallback iPermissionCallback) {
        return new PermissionUtils$$Lambda$2(atomicBoolean, activity, commonPermissionDialog, iPermissionCallback);
    }

    @Override
    public void onRationale(int requestCode, Rationale rationale, String[] permissions) {
        Object[] args = {new Integer(requestCode), rationale, permissions};
        // The boxed request code and both other arguments are packed into args first, so that a
        // redirect reported by PatchProxy receives the same values and replaces the forward below.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9016aa7d746e826a43815badc17db1c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9016aa7d746e826a43815badc17db1c2");
            return;
        }
        PermissionUtils.showRationaleDialog(this.handled, this.activity, this.dialog, this.callback, requestCode, rationale, permissions);
    }
}
