/*
 * Adapts an error code emitted by a UserLockDialogFragment into that fragment's follow-up
 * Observable, so the fragment's constructor can hand it to flatMap on its unlock subject. It keeps
 * the fragment it was created for and forwards each call to
 * UserLockDialogFragment.handleErrorCode.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class UserLockDialogFragment$$Lambda$1 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final UserLockDialogFragment fragment;

    public UserLockDialogFragment$$Lambda$1(UserLockDialogFragment userLockDialogFragment) {
        this.fragment = userLockDialogFragment;
    }

    public static Func1 create(UserLockDialogFragment userLockDialogFragment) {
        return new UserLockDialogFragment$$Lambda$1(userLockDialogFragment);
    }

    @Override // rx.functions.Func1
    public Object call(Object errorCode) {
        Object[] objArr = {errorCode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a redirect is registered for this method, PatchProxy.accessDispatch supplies the
        // result and handleErrorCode is not reached.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e2761df43a06fa458a541971a607391", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e2761df43a06fa458a541971a607391");
        }
        return UserLockDialogFragment.handleErrorCode(this.fragment, (Integer) errorCode);
    }
}
