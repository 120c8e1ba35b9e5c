/*
 * Supplies one shared Func1 that maps an rx Notification to whatever
 * AccountMergeFragment.isNonApiErrorNotification returns. Static setup, getInstance and call each
 * consult PatchProxy with quickRedirect first and, when it reports support, return
 * accessDispatch's result rather than running the local code.
 */
package com.meituan.passport.accountmerge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.functions.Func1;

public final class AccountMergeFragment$$Lambda$12 implements Func1 {
    public static ChangeQuickRedirect quickRedirect;
    private static AccountMergeFragment$$Lambda$12 instance;

    static {
        // The class-level check runs before the instance exists; only when no redirect applies is
        // the shared function constructed here.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "b9a05bb191bff2990118466941ccd02d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "b9a05bb191bff2990118466941ccd02d", new Class[0], Void.TYPE);
        } else {
            instance = new AccountMergeFragment$$Lambda$12();
        }
    }

    public static Func1 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "3312f9c50a0b37ab7534908e550ee66b", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "3312f9c50a0b37ab7534908e550ee66b", new Class[0], Func1.class);
        }
        return instance;
    }

    @Override
    public Object call(Object notification) {
        // The argument and its declared type are passed in parallel arrays, and accessDispatch's
        // Object return becomes this function's result unchanged.
        if (PatchProxy.isSupport(new Object[]{notification}, this, quickRedirect, false, "3677b9a48da7396ba7f51b50cc18a199", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{notification}, this, quickRedirect, false, "3677b9a48da7396ba7f51b50cc18a199", new Class[]{Object.class}, Object.class);
        }
        return AccountMergeFragment.isNonApiErrorNotification((Notification) notification);
    }
}
