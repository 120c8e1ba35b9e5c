/*
 * Wraps another click listener for the login button that is shown on code 401. On click it calls
 * UserLockDialogFragment.logoutAndContinue, which requests a logout and records a click statistic.
 * Only then does it pass the same dialog and button index to the wrapped listener, so the logout
 * is requested before the wrapped confirm step emits the code.
 */
package com.meituan.passport.dialogs;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UserLockDialogFragment$$Lambda$4 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final UserLockDialogFragment fragment;
    /**
     * The confirm listener built in onCreateDialog. It is invoked last and must not be null,
     * because logoutAndContinue calls it without a check.
     */
    public final DialogInterface.OnClickListener listener;

    public UserLockDialogFragment$$Lambda$4(UserLockDialogFragment userLockDialogFragment, DialogInterface.OnClickListener onClickListener) {
        this.fragment = userLockDialogFragment;
        this.listener = onClickListener;
    }

    public static DialogInterface.OnClickListener create(UserLockDialogFragment userLockDialogFragment, DialogInterface.OnClickListener onClickListener) {
        return new UserLockDialogFragment$$Lambda$4(userLockDialogFragment, onClickListener);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        Object[] objArr = {dialogInterface, Integer.valueOf(which)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2dec4c50478dc5d238bed3d7f8420258", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2dec4c50478dc5d238bed3d7f8420258");
        } else {
            UserLockDialogFragment.logoutAndContinue(this.fragment, this.listener, dialogInterface, which);
        }
    }
}
