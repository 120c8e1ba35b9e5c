/*
 * Exposes one shared, stateless Action1 whose call casts its argument to a View and passes it to
 * AccountMergeFragment.clearCloseListener. Each entry point first asks PatchProxy whether
 * quickRedirect redirects it and, if so, returns the dispatched result instead of running its own
 * body.
 */
package com.meituan.passport.accountmerge;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class AccountMergeFragment$$Lambda$1 implements Action1 {
    public static ChangeQuickRedirect quickRedirect;
    private static AccountMergeFragment$$Lambda$1 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "28f265b5565fffbf713b51a419eba690", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "28f265b5565fffbf713b51a419eba690", new Class[0], Void.TYPE);
        } else {
            // Created once at class load; the class holds no per-call state, so one instance
            // serves all callers.
            instance = new AccountMergeFragment$$Lambda$1();
        }
    }

    public static Action1 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, quickRedirect, true, "03e45cb4a2985217607c0b3349e351d0", 4611686018427387904L, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], null, quickRedirect, true, "03e45cb4a2985217607c0b3349e351d0", new Class[0], Action1.class);
        }
        return instance;
    }

    @Override
    public void call(Object view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "8c6b13f34cc9657b15410e318dc0d5c7", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "8c6b13f34cc9657b15410e318dc0d5c7", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // Action1 is used raw, so the value arrives as Object; a non-View argument fails here with
        // ClassCastException.
        AccountMergeFragment.clearCloseListener((View) view);
    }
}
