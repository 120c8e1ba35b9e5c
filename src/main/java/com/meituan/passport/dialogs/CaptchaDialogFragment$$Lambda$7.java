/*
 * Maps a terminal Notification from a captcha load to false, the idle value merged into
 * onCreateDialog's loading state after CaptchaDialogFragment$$Lambda$6 has filtered. The
 * notification's content is not read, so an error and a completion both restore the image and hide
 * the progress view.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$7 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CaptchaDialogFragment$$Lambda$7 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8aa70d348ec96ab68cb702f8b0de7e98", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8aa70d348ec96ab68cb702f8b0de7e98", new Class[0], Void.TYPE);
        } else {
            // Single instance made at class initialisation; get returns it.
            instance = new CaptchaDialogFragment$$Lambda$7();
        }
    }

    @Override
    public Object call(Object notification) {
        // When PatchProxy.isSupport reports a replacement, accessDispatch supplies the result
        // instead.
        if (PatchProxy.isSupport(new Object[]{notification}, this, changeQuickRedirect, false, "5def71dbb9366cd3935e2daaa2eb74a8", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{notification}, this, changeQuickRedirect, false, "5def71dbb9366cd3935e2daaa2eb74a8", new Class[]{Object.class}, Object.class);
        }
        // The cast requires a Notification; anything else throws ClassCastException.
        return CaptchaDialogFragment.toIdleState((Notification) notification);
    }

    public static Func1 get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3ac71ce5230fca5f1f72868eda286227", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3ac71ce5230fca5f1f72868eda286227", new Class[0], Func1.class);
        }
        return instance;
    }
}
