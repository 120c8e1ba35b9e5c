/*
 * Holds one shared Func1 that casts its input to ApiException and returns what
 * AccountMergeFragment.isUnionConflict says about it. Setup, getInstance and call each begin with
 * a PatchProxy.isSupport check on quickRedirect, and when that passes they return accessDispatch's
 * result instead of continuing.
 */
package com.meituan.passport.accountmerge;

import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class AccountMergeFragment$$Lambda$15 implements Func1 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Assigned only in the static block below, when no redirect claims class initialization.
     */
    private static AccountMergeFragment$$Lambda$15 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "5a4ad1af0d2685dff6e3378562a47d0e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "5a4ad1af0d2685dff6e3378562a47d0e", new Class[0], Void.TYPE);
        } else {
            instance = new AccountMergeFragment$$Lambda$15();
        }
    }

    public static Func1 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "c427c6835305eeaa27c562fe4ef88741", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "c427c6835305eeaa27c562fe4ef88741", new Class[0], Func1.class);
        }
        return instance;
    }

    @Override
    public Object call(Object exception) {
        // The redirect receives this instance as the receiver and false as the static flag, unlike
        // the static getInstance check, which passes null and true.
        if (PatchProxy.isSupport(new Object[]{exception}, this, quickRedirect, false, "cddea21c4838dbe5ef1e32b7f75deebf", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{exception}, this, quickRedirect, false, "cddea21c4838dbe5ef1e32b7f75deebf", new Class[]{Object.class}, Object.class);
        }
        return AccountMergeFragment.isUnionConflict((ApiException) exception);
    }
}
