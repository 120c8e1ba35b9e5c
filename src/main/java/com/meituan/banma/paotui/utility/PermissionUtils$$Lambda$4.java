/*
 * Click listener for the other rationale dialog button, built like PermissionUtils$$Lambda$3: it
 * stores one Rationale and on click forwards it, together with the dialog and button index, to
 * PermissionUtils.onRationaleCancelClick.
 */
package com.meituan.banma.paotui.utility;

import android.content.DialogInterface;

import com.meituan.banma.permission.Rationale;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PermissionUtils$$Lambda$4 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final Rationale rationale;

    public PermissionUtils$$Lambda$4(Rationale rationale) {
        this.rationale = rationale;
    }

    public static DialogInterface.OnClickListener create(Rationale rationale) {
        return new PermissionUtils$$Lambda$4(rationale);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Object[] args = {dialogInterface, new Integer(which)};
        // A redirect reported by PatchProxy takes over the click, and onRationaleCancelClick is
        // skipped entirely.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2ba0f90a31e8d5b1afa64c3fc154ff35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2ba0f90a31e8d5b1afa64c3fc154ff35");
            return;
        }
        PermissionUtils.onRationaleCancelClick(this.rationale, dialogInterface, which);
    }
}
