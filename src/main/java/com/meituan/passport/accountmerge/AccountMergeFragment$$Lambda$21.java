/*
 * Adapts the fragment's unionUser method to RxJava's Func2, so it can be handed to any operator
 * that supplies two values at a time. The token is fixed when create builds the object. Each call
 * to call passes that token first, then the two incoming values in the order they arrive.
 */
package com.meituan.passport.accountmerge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class AccountMergeFragment$$Lambda$21 implements Func2 {
    /**
     * create and call both consult this hook through PatchProxy.isSupport. When it reports
     * support, the result of PatchProxy.accessDispatch is returned and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect redirect;
    private final AccountMergeFragment fragment;
    /**
     * Set once by the constructor, so every call on one instance sends the same token, even if the
     * caller's variable changes later.
     */
    private final String token;

    public AccountMergeFragment$$Lambda$21(AccountMergeFragment accountMergeFragment, String str) {
        this.fragment = accountMergeFragment;
        this.token = str;
    }

    public static Func2 create(AccountMergeFragment accountMergeFragment, String str) {
        if (PatchProxy.isSupport(new Object[]{accountMergeFragment, str}, null, redirect, true, "7f322bbb765f2ce0fe3ef207c10126e7", 4611686018427387904L, new Class[]{AccountMergeFragment.class, String.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{accountMergeFragment, str}, null, redirect, true, "7f322bbb765f2ce0fe3ef207c10126e7", new Class[]{AccountMergeFragment.class, String.class}, Func2.class);
        }
        return new AccountMergeFragment$$Lambda$21(accountMergeFragment, str);
    }

    @Override // rx.functions.Func2
    public Object call(Object obj, Object obj2) {
        if (PatchProxy.isSupport(new Object[]{obj, obj2}, this, redirect, false, "7c9a00109e2d97db89d0557c288107b7", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{obj, obj2}, this, redirect, false, "7c9a00109e2d97db89d0557c288107b7", new Class[]{Object.class, Object.class}, Object.class);
        }
        // Both values are cast to String, so an input of any other type throws ClassCastException
        // before unionUser runs. Null values pass through the casts unchanged.
        return this.fragment.unionUser(this.token, (String) obj, (String) obj2);
    }
}
