/*
 * Drops empty strings from the confirm-button text before it is pushed into captchaSubject, so an
 * empty submit never counts as an answer or as a cancel. Example: "7k3p" passes and "" stops. The
 * shared instance keeps no state.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$21 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CaptchaDialogFragment$$Lambda$21 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "7c2e0fe8f07d2e380712f61f4c925bb6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "7c2e0fe8f07d2e380712f61f4c925bb6", new Class[0], Void.TYPE);
        } else {
            // Built once in the static initialiser; get returns it.
            instance = new CaptchaDialogFragment$$Lambda$21();
        }
    }

    @Override
    public Object call(Object text) {
        // A replacement from PatchProxy, when isSupport is true, decides instead.
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "df8055b810d7a727d029c143866585ea", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "df8055b810d7a727d029c143866585ea", new Class[]{Object.class}, Object.class);
        }
        // Null also yields false, since isInputNotEmpty uses TextUtils.isEmpty.
        return CaptchaDialogFragment.isInputNotEmpty((String) text);
    }

    public static Func1 get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "fbba3bda378f9253ce912aae475ed556", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "fbba3bda378f9253ce912aae475ed556", new Class[0], Func1.class);
        }
        return instance;
    }
}
