/*
 * Offers one shared Func1 that maps an rx Notification to the result of its h() call. The static
 * block builds the single instance and getInstance returns it. Both getInstance and call return
 * PatchProxy.accessDispatch's result instead of running locally whenever PatchProxy.isSupport
 * returns true.
 */
package com.meituan.passport.accountmerge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.functions.Func1;

public final class AccountMergeFragment$$Lambda$18 implements Func1 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Stateless, so every caller shares this object; it is set only on the static block's else
     * branch.
     */
    private static AccountMergeFragment$$Lambda$18 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "10fc9082fa425bb2068b7844e7b9877c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "10fc9082fa425bb2068b7844e7b9877c", new Class[0], Void.TYPE);
        } else {
            instance = new AccountMergeFragment$$Lambda$18();
        }
    }

    public static Func1 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "56b8106add0d19d8bc724966b16bf7e5", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "56b8106add0d19d8bc724966b16bf7e5", new Class[0], Func1.class);
        }
        return instance;
    }

    @Override
    public Object call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, "b78b4cc66b5b156665361f63c8c08d47", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, "b78b4cc66b5b156665361f63c8c08d47", new Class[]{Object.class}, Object.class);
        }
        // Null throws NullPointerException at h(); a wrong type throws ClassCastException.
        return ((Notification) obj).h();
    }
}
