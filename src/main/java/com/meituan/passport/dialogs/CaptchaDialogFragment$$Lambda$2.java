/*
 * Filters the materialized captcha load results, keeping only Notifications that carry a value, so
 * CaptchaDialogFragment$$Lambda$3 can unwrap the bitmap. OnCompleted and OnError notifications are
 * dropped here; CaptchaDialogFragment$$Lambda$6 picks those up to end the loading state. One
 * stateless instance is shared.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Notification;
import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$2 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CaptchaDialogFragment$$Lambda$2 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "946a12f7e50f5b3cf4649dc3dbfca3f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "946a12f7e50f5b3cf4649dc3dbfca3f4", new Class[0], Void.TYPE);
        } else {
            // Single instance created at class initialisation and returned by get.
            instance = new CaptchaDialogFragment$$Lambda$2();
        }
    }

    @Override
    public Object call(Object notification) {
        if (PatchProxy.isSupport(new Object[]{notification}, this, changeQuickRedirect, false, "ea901dd17e3e250f40eb3a63c805272b", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{notification}, this, changeQuickRedirect, false, "ea901dd17e3e250f40eb3a63c805272b", new Class[]{Object.class}, Object.class);
        }
        // hasValue is true for an OnNext notification with a non-null value. A load that fails
        // produces no OnNext, so no image is set for it.
        return Boolean.valueOf(((Notification) notification).hasValue());
    }

    public static Func1 get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c130da908130b64273712be960267af7", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c130da908130b64273712be960267af7", new Class[0], Func1.class);
        }
        return instance;
    }
}
