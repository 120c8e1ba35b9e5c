/*
 * Provides one shared Func1 that classifies an rx Notification by delegating to
 * AccountMergeFragment.isApiErrorNotification and returning its answer. As in each method here,
 * PatchProxy.isSupport is checked against quickRedirect first, and a positive answer hands the
 * call and its arguments to PatchProxy.accessDispatch.
 */
package com.meituan.passport.accountmerge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.functions.Func1;

public final class AccountMergeFragment$$Lambda$10 implements Func1 {
    public static ChangeQuickRedirect quickRedirect;
    private static AccountMergeFragment$$Lambda$10 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "281c41457bbcde0656df2fd91bd3c8fc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "281c41457bbcde0656df2fd91bd3c8fc", new Class[0], Void.TYPE);
        } else {
            instance = new AccountMergeFragment$$Lambda$10();
        }
    }

    /**
     * Returns the single instance built in the static block, unless the redirect supplies a
     * different Func1.
     */
    public static Func1 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "b6aa170f7c646c42a06c5475b97cf0ad", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "b6aa170f7c646c42a06c5475b97cf0ad", new Class[0], Func1.class);
        }
        return instance;
    }

    @Override
    public Object call(Object notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, this, quickRedirect, false, "a18edfb0e0c8a290f052f7bc09c538c5", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{notification}, this, quickRedirect, false, "a18edfb0e0c8a290f052f7bc09c538c5", new Class[]{Object.class}, Object.class);
        }
        // The raw Func1 passes an Object; it must be a Notification or the cast throws
        // ClassCastException.
        return AccountMergeFragment.isApiErrorNotification((Notification) notification);
    }
}
