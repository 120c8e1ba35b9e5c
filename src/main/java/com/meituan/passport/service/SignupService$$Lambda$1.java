/*
 * Binds a SignupService and an AppInfoHook into a two-argument Func2. When it is called with a
 * token and a code, it casts both to String and passes them, with the stored service and hook, to
 * the static SignupService.requestSignup, returning whatever that call returns. Unlike the
 * signup-apply function, it keeps the hook object itself rather than a version code already read
 * from it.
 */
package com.meituan.passport.service;

import com.meituan.passport.plugins.AppInfoHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func2;

public final class SignupService$$Lambda$1 implements Func2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final SignupService arg$1;
    /**
     * The hook is stored as given, and nothing is read from it in this class.
     */
    private final AppInfoHook arg$2;

    public SignupService$$Lambda$1(SignupService signupService, AppInfoHook appInfoHook) {
        this.arg$1 = signupService;
        this.arg$2 = appInfoHook;
    }

    public static Func2 create(SignupService signupService, AppInfoHook appInfoHook) {
        // A patched dispatch returns its own Func2 in place of a new instance.
        if (PatchProxy.isSupport(new Object[]{signupService, appInfoHook}, null, changeQuickRedirect, true, "a5bece69b547ae40316d37456ee6dd56", 4611686018427387904L, new Class[]{SignupService.class, AppInfoHook.class}, Func2.class)) {
            return (Func2) PatchProxy.accessDispatch(new Object[]{signupService, appInfoHook}, null, changeQuickRedirect, true, "a5bece69b547ae40316d37456ee6dd56", new Class[]{SignupService.class, AppInfoHook.class}, Func2.class);
        }
        return new SignupService$$Lambda$1(signupService, appInfoHook);
    }

    @Override
    public Object call(Object yodaToken, Object yodaCode) {
        if (PatchProxy.isSupport(new Object[]{yodaToken, yodaCode}, this, changeQuickRedirect, false, "513c9af2042381187c7c515207fa17ae", 4611686018427387904L, new Class[]{Object.class, Object.class}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{yodaToken, yodaCode}, this, changeQuickRedirect, false, "513c9af2042381187c7c515207fa17ae", new Class[]{Object.class, Object.class}, Object.class);
        }
        // Non-String arguments make the casts throw ClassCastException, while null values pass
        // through.
        return SignupService.requestSignup(this.arg$1, this.arg$2, (String) yodaToken, (String) yodaCode);
    }
}
