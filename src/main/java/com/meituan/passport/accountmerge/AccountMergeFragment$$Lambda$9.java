/*
 * RxJava Func1 that maps each incoming String to whatever the fragment's queryUnionState returns
 * for it. The function itself adds no transformation, so the type and content of the downstream
 * value come entirely from queryUnionState.
 */
package com.meituan.passport.accountmerge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class AccountMergeFragment$$Lambda$9 implements Func1 {
    /**
     * When PatchProxy.isSupport reports support for a call, the value from accessDispatch is
     * returned in place of queryUnionState's result.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Captured by create and used for every mapped value.
     */
    private final AccountMergeFragment fragment;

    public AccountMergeFragment$$Lambda$9(AccountMergeFragment accountMergeFragment) {
        this.fragment = accountMergeFragment;
    }

    public static Func1 create(AccountMergeFragment accountMergeFragment) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment}, null, redirect, true, "28fb8820b2ddf889a7a3f72bbe839faa", 4611686018427387904L, new Class[]{AccountMergeFragment.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{accountMergeFragment}, null, redirect, true, "28fb8820b2ddf889a7a3f72bbe839faa", new Class[]{AccountMergeFragment.class}, Func1.class);
        }
        return new AccountMergeFragment$$Lambda$9(accountMergeFragment);
    }

    @Override // rx.functions.Func1
    public Object call(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, redirect, false, "b66c0f9066cdeb0ed90ab81369aa7a14", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{obj}, this, redirect, false, "b66c0f9066cdeb0ed90ab81369aa7a14", new Class[]{Object.class}, Object.class);
        }
        // A non-String input throws ClassCastException. A null input reaches queryUnionState as
        // null.
        return this.fragment.queryUnionState((String) obj);
    }
}
