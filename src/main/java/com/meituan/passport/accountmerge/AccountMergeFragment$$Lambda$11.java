/*
 * Provides one shared Func1 that maps an rx Notification to the result of its b() call. The static
 * block creates the instance and getInstance returns it. Each of these steps, like call, defers to
 * PatchProxy.accessDispatch whenever PatchProxy.isSupport returns true.
 */
package com.meituan.passport.accountmerge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.functions.Func1;

public final class AccountMergeFragment$$Lambda$11 implements Func1 {
    public static ChangeQuickRedirect quickRedirect;
    private static AccountMergeFragment$$Lambda$11 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "1a31ea1f47539a4265e5db2d3a3c1fe7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "1a31ea1f47539a4265e5db2d3a3c1fe7", new Class[0], Void.TYPE);
        } else {
            instance = new AccountMergeFragment$$Lambda$11();
        }
    }

    public static Func1 getInstance() {
        // Under an active patch, the returned Func1 comes from accessDispatch and need not be
        // instance.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "82a3ae36fd59fde70b42d1c2d9523c8c", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "82a3ae36fd59fde70b42d1c2d9523c8c", new Class[0], Func1.class);
        }
        return instance;
    }

    @Override
    public Object call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, "81f7508100cc7773bfc16a6e1495dba7", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, "81f7508100cc7773bfc16a6e1495dba7", new Class[]{Object.class}, Object.class);
        }
        // A null argument passes the cast but throws NullPointerException on b(); other types
        // throw ClassCastException.
        return ((Notification) obj).b();
    }
}
