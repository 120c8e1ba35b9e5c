/*
 * Click listener for a dialog's cancel button that captures the fragment, the error code and the
 * server message when the dialog is built. On click it calls UserLockDialogFragment.abortUnlock,
 * which ends the fragment's unlock stream with a UserUnlockAbortedException carrying that message.
 * For code 401 it first records a click statistic.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UserLockDialogFragment$$Lambda$3 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int code;
    public final UserLockDialogFragment fragment;
    /**
     * Read from the fragment arguments when the dialog was created, so it is null if the arguments
     * held no message then.
     */
    public final String message;

    public UserLockDialogFragment$$Lambda$3(UserLockDialogFragment userLockDialogFragment, int code, String message) {
        this.fragment = userLockDialogFragment;
        this.code = code;
        this.message = message;
    }

    public static DialogInterface.OnClickListener create(UserLockDialogFragment userLockDialogFragment, int code, String message) {
        return new UserLockDialogFragment$$Lambda$3(userLockDialogFragment, code, message);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        Object[] objArr = {dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "53dc610e0c6e35f63092fc56aebf1540", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "53dc610e0c6e35f63092fc56aebf1540");
        } else {
            UserLockDialogFragment.abortUnlock(this.fragment, this.code, this.message, dialogInterface, which);
        }
    }
}
