/*
 * Unwraps the value of a Notification from the captcha load results. In onCreateDialog it runs
 * right after CaptchaDialogFragment$$Lambda$2 keeps only OnNext notifications with a value, so the
 * output is the loaded bitmap handed to CaptchaDialogFragment$$Lambda$4. The single instance is
 * stateless.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$3 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CaptchaDialogFragment$$Lambda$3 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4bfc9d873174ad60ea7c7021cada584e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4bfc9d873174ad60ea7c7021cada584e", new Class[0], Void.TYPE);
        } else {
            // Created once at class initialisation; get returns this instance.
            instance = new CaptchaDialogFragment$$Lambda$3();
        }
    }

    @Override
    public Object call(Object notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, this, changeQuickRedirect, false, "098bcc08ee306ef9e7998f736462b6d4", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{notification}, this, changeQuickRedirect, false, "098bcc08ee306ef9e7998f736462b6d4", new Class[]{Object.class}, Object.class);
        }
        // For OnCompleted or OnError notifications getValue gives null, which is why the filter
        // runs first.
        return ((Notification) notification).getValue();
    }

    public static Func1 get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8d2a0099401f45c5fea0745de32160d4", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8d2a0099401f45c5fea0745de32160d4", new Class[0], Func1.class);
        }
        return instance;
    }
}
