/*
 * Click listener for a rationale dialog button: on click it passes its stored Rationale, the
 * clicked dialog and the button index to PermissionUtils.onRationaleResumeClick. It holds no other
 * state, so each instance serves exactly one Rationale.
 */
package com.meituan.banma.paotui.utility;

import android.content.DialogInterface;

import com.meituan.banma.permission.Rationale;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PermissionUtils$$Lambda$3 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Rationale rationale;

    public PermissionUtils$$Lambda$3(Rationale rationale) {
        this.rationale = rationale;
    }

    public static DialogInterface.OnClickListener create(Rationale rationale) {
        return new PermissionUtils$$Lambda$3(rationale);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Object[] args = {dialogInterface, new Integer(which)};
        // If PatchProxy reports a redirect, that redirect handles the click and
        // onRationaleResumeClick is not called.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b9e324389b29f7528b5e20cc6c2c3972", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b9e324389b29f7528b5e20cc6c2c3972");
            return;
        }
        PermissionUtils.onRationaleResumeClick(this.rationale, dialogInterface, which);
    }
}
