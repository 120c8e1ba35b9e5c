/*
 * Maps a loading flag to the progress view's visibility through
 * CaptchaDialogFragment.progressVisibility: true gives View.VISIBLE and false gives
 * View.INVISIBLE, the inverse of CaptchaDialogFragment$$Lambda$11 for the same flag. The shared
 * instance is stateless.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$9 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CaptchaDialogFragment$$Lambda$9 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "76435858506f3571a24c97fc75883e03", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "76435858506f3571a24c97fc75883e03", new Class[0], Void.TYPE);
        } else {
            // Built once in the static initialiser; get returns it every time.
            instance = new CaptchaDialogFragment$$Lambda$9();
        }
    }

    @Override
    public Object call(Object loading) {
        // When PatchProxy.isSupport reports a replacement, accessDispatch supplies the result
        // instead.
        if (PatchProxy.isSupport(new Object[]{loading}, this, changeQuickRedirect, false, "01ca32725ad50a5cc93098d65286adfc", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{loading}, this, changeQuickRedirect, false, "01ca32725ad50a5cc93098d65286adfc", new Class[]{Object.class}, Object.class);
        }
        // A null flag fails with NullPointerException when progressVisibility unboxes it.
        return CaptchaDialogFragment.progressVisibility((Boolean) loading);
    }

    public static Func1 get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "427e47bcc7a4f9b570ea8c32e25cd8b9", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "427e47bcc7a4f9b570ea8c32e25cd8b9", new Class[0], Func1.class);
        }
        return instance;
    }
}
