/*
 * Binds a SignupApplyService and an app version code into a two-argument Func2 that builds the
 * signup-apply request. SignupApplyService.start passes it to ObservableUtils.create; when it is
 * called with a token and a code, it casts both to String and hands them, with the stored version
 * code, to SignupApplyService.requestSignupApply, returning the Observable it gets back.
 */
package com.meituan.passport.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class SignupApplyService$$Lambda$2 implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SignupApplyService arg$1;
    /**
     * Version code read once in start, so this function keeps the value from that moment.
     */
    private final int arg$2;

    public SignupApplyService$$Lambda$2(SignupApplyService signupApplyService, int versionCode) {
        this.arg$1 = signupApplyService;
        this.arg$2 = versionCode;
    }

    public static Func2 create(SignupApplyService signupApplyService, int versionCode) {
        // The int is boxed as an Integer only for the PatchProxy argument array, and a patched
        // dispatch returns its own Func2.
        if (PatchProxy.isSupport(new Object[]{signupApplyService, new Integer(versionCode)}, null, changeQuickRedirect, true, "fcfd6be726ef5ac473950f237fce706e", 4611686018427387904L, new Class[]{SignupApplyService.class, Integer.TYPE}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{signupApplyService, new Integer(versionCode)}, null, changeQuickRedirect, true, "fcfd6be726ef5ac473950f237fce706e", new Class[]{SignupApplyService.class, Integer.TYPE}, Func2.class);
        }
        return new SignupApplyService$$Lambda$2(signupApplyService, versionCode);
    }

    @Override
    public Object call(Object yodaToken, Object yodaCode) {
        if (PatchProxy.isSupport(new Object[]{yodaToken, yodaCode}, this, changeQuickRedirect, false, "961c22ac815137bc6ea3a1aa098ff00a", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{yodaToken, yodaCode}, this, changeQuickRedirect, false, "961c22ac815137bc6ea3a1aa098ff00a", new Class[]{Object.class, Object.class}, Object.class);
        }
        // Both arguments must be String or null, or the casts throw ClassCastException before any
        // request is built.
        return SignupApplyService.requestSignupApply(this.arg$1, this.arg$2, (String) yodaToken, (String) yodaCode);
    }
}
