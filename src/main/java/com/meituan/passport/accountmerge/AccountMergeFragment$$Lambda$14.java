/*
 * Offers one shared, stateless Func1 that casts its input to ApiException and returns the result
 * of AccountMergeFragment.isNotUnionConflict. Before its own work, each method checks
 * PatchProxy.isSupport with quickRedirect and, if true, returns what PatchProxy.accessDispatch
 * yields.
 */
package com.meituan.passport.accountmerge;

import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class AccountMergeFragment$$Lambda$14 implements Func1 {
    public static ChangeQuickRedirect quickRedirect;
    private static AccountMergeFragment$$Lambda$14 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "b00f3d01396219946427a947d7a3047d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "b00f3d01396219946427a947d7a3047d", new Class[0], Void.TYPE);
        } else {
            instance = new AccountMergeFragment$$Lambda$14();
        }
    }

    /**
     * Because the function holds no fields, handing every caller the same instance is enough; the
     * redirect check can replace the returned object.
     */
    public static Func1 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "c76c5093877bd5f5ceda2a021a26abcb", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "c76c5093877bd5f5ceda2a021a26abcb", new Class[0], Func1.class);
        }
        return instance;
    }

    @Override
    public Object call(Object exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, this, quickRedirect, false, "a5f017a85b07a94ad22f181eb69e2c9f", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{exception}, this, quickRedirect, false, "a5f017a85b07a94ad22f181eb69e2c9f", new Class[]{Object.class}, Object.class);
        }
        // Input that is not an ApiException makes this cast throw ClassCastException before the
        // fragment is consulted; the fragment's answer is returned as a plain Object.
        return AccountMergeFragment.isNotUnionConflict((ApiException) exception);
    }
}
