/*
 * Gives a second shared Func1 mapping an rx Notification to its b() result. The mapping is the
 * same as in AccountMergeFragment$$Lambda$11, but this class has its own instance and
 * quickRedirect, so each can be patched alone. The static block creates the instance and
 * getInstance returns it. Every method first lets PatchProxy.isSupport choose between
 * PatchProxy.accessDispatch and the local code.
 */
package com.meituan.passport.accountmerge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.functions.Func1;

public final class AccountMergeFragment$$Lambda$13 implements Func1 {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * One stateless object is enough because call reads nothing but its argument.
     */
    private static AccountMergeFragment$$Lambda$13 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "f8057f00e3a107a85e5bcaaf4c3e260e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "f8057f00e3a107a85e5bcaaf4c3e260e", new Class[0], Void.TYPE);
        } else {
            instance = new AccountMergeFragment$$Lambda$13();
        }
    }

    public static Func1 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "f95905356bd183a2ad51cc0b696254fc", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "f95905356bd183a2ad51cc0b696254fc", new Class[0], Func1.class);
        }
        return instance;
    }

    @Override
    public Object call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, "58d93043cfb4f3b9cb5f959d5c0b951d", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, "58d93043cfb4f3b9cb5f959d5c0b951d", new Class[]{Object.class}, Object.class);
        }
        // Null throws NullPointerException at b(); a non-Notification argument throws
        // ClassCastException.
        return ((Notification) obj).b();
    }
}
