/*
 * Click listener for a dialog's confirm button that carries the fragment and the error code the
 * dialog was built with. On click it calls UserLockDialogFragment.completeUnlock, which emits that
 * code on the fragment's unlock subject and then completes it. The dialog and the pressed button
 * index are passed along, but completeUnlock does not use them.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UserLockDialogFragment$$Lambda$2 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int code;
    public final UserLockDialogFragment fragment;

    public UserLockDialogFragment$$Lambda$2(UserLockDialogFragment userLockDialogFragment, int code) {
        this.fragment = userLockDialogFragment;
        this.code = code;
    }

    public static DialogInterface.OnClickListener create(UserLockDialogFragment userLockDialogFragment, int code) {
        return new UserLockDialogFragment$$Lambda$2(userLockDialogFragment, code);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        Object[] objArr = {dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A registered redirect replaces the whole click handling, so completeUnlock then does not
        // run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "adc85ca0816c5cef0cd77350b37b7b9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "adc85ca0816c5cef0cd77350b37b7b9e");
        } else {
            UserLockDialogFragment.completeUnlock(this.fragment, this.code, dialogInterface, which);
        }
    }
}
