/*
 * Filters captchaSubject values in onCreateDialog so only a non-empty captcha reaches the
 * dismissal step. Example: "ab12" maps to true and passes, while "" from onCancel maps to false
 * and stops, since the dialog is already closing. The single shared instance keeps no state.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$14 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CaptchaDialogFragment$$Lambda$14 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "930b6bf47cdaab06c6569319cecac502", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "930b6bf47cdaab06c6569319cecac502", new Class[0], Void.TYPE);
        } else {
            // Made once in the static initialiser and returned by get.
            instance = new CaptchaDialogFragment$$Lambda$14();
        }
    }

    @Override
    public Object call(Object captcha) {
        // A patched body replaces this one when PatchProxy.isSupport returns true.
        if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, "26d4c2428e9008cd4ca38ba28af834ed", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, "26d4c2428e9008cd4ca38ba28af834ed", new Class[]{Object.class}, Object.class);
        }
        // isCaptchaEntered uses TextUtils.isEmpty, so null also yields false.
        return CaptchaDialogFragment.isCaptchaEntered((String) captcha);
    }

    public static Func1 get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "6982e7859af41693f0daaae7bcf972c6", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "6982e7859af41693f0daaae7bcf972c6", new Class[0], Func1.class);
        }
        return instance;
    }
}
