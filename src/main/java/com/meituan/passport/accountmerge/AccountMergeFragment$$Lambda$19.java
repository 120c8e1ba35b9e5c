/*
 * Offers one shared Func1 that maps an rx Notification to the result of its c() call, kept in its
 * own class with its own quickRedirect hook. The static block creates the instance and getInstance
 * hands it out. Each method first lets PatchProxy.isSupport decide whether
 * PatchProxy.accessDispatch answers in its place.
 */
package com.meituan.passport.accountmerge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.functions.Func1;

public final class AccountMergeFragment$$Lambda$19 implements Func1 {
    public static ChangeQuickRedirect quickRedirect;
    private static AccountMergeFragment$$Lambda$19 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "4af5d068a97f670cce35ba9c61aa7dd0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "4af5d068a97f670cce35ba9c61aa7dd0", new Class[0], Void.TYPE);
        } else {
            instance = new AccountMergeFragment$$Lambda$19();
        }
    }

    public static Func1 getInstance() {
        // With a patch active, the Func1 returned comes from accessDispatch and need not be
        // instance.
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "cfbb135cbe4e08744e141a06fd65252b", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "cfbb135cbe4e08744e141a06fd65252b", new Class[0], Func1.class);
        }
        return instance;
    }

    @Override
    public Object call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, quickRedirect, false, "2bdaa4c114d4d8f3c0c275b4d5b3e80b", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{obj}, this, quickRedirect, false, "2bdaa4c114d4d8f3c0c275b4d5b3e80b", new Class[]{Object.class}, Object.class);
        }
        // Null throws NullPointerException at c(); a non-Notification argument throws
        // ClassCastException.
        return ((Notification) obj).c();
    }
}
