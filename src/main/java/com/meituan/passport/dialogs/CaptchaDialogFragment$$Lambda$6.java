/*
 * Picks the end of a captcha load out of the materialized results: a Notification passes when it
 * is OnError or OnCompleted, and CaptchaDialogFragment$$Lambda$7 then turns it into false for the
 * loading state. OnNext notifications, which carry the bitmap, do not pass.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$6 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CaptchaDialogFragment$$Lambda$6 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "58bd65e0ca51b55e2e4b17a00c681026", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "58bd65e0ca51b55e2e4b17a00c681026", new Class[0], Void.TYPE);
        } else {
            // Created once in the static initialiser and returned by get.
            instance = new CaptchaDialogFragment$$Lambda$6();
        }
    }

    @Override
    public Object call(Object notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, this, changeQuickRedirect, false, "1c1223dd1791427fe537d73499b71067", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{notification}, this, changeQuickRedirect, false, "1c1223dd1791427fe537d73499b71067", new Class[]{Object.class}, Object.class);
        }
        // A successful load emits OnNext then OnCompleted, so loading ends on the second. A failed
        // load emits only OnError, which ends it too.
        return CaptchaDialogFragment.isTerminalEvent((Notification) notification);
    }

    public static Func1 get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "3b6e453ab4cf570c2c3d109f77774615", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "3b6e453ab4cf570c2c3d109f77774615", new Class[0], Func1.class);
        }
        return instance;
    }
}
