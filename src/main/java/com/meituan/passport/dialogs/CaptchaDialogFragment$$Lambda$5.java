/*
 * Maps every refresh event to true, including the one added by startWith when the dialog opens,
 * marking the start of a captcha load in onCreateDialog's loading state. The event value is
 * ignored, and the shared instance holds no state.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$5 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CaptchaDialogFragment$$Lambda$5 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "952a691ef3ac03d48efe25041d3b3c99", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "952a691ef3ac03d48efe25041d3b3c99", new Class[0], Void.TYPE);
        } else {
            // Single instance, built at class initialisation and returned by get.
            instance = new CaptchaDialogFragment$$Lambda$5();
        }
    }

    @Override
    public Object call(Object event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "07cfd4f33a4580e3e4c492dfded3aeba", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "07cfd4f33a4580e3e4c492dfded3aeba", new Class[]{Object.class}, Object.class);
        }
        // Example: a tap on the image yields true, so the progress view becomes VISIBLE and the
        // image INVISIBLE until a terminal notification yields false.
        return CaptchaDialogFragment.toLoadingState(event);
    }

    public static Func1 get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f996e4a7f0942180c9747ce9c5d50bfd", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f996e4a7f0942180c9747ce9c5d50bfd", new Class[0], Func1.class);
        }
        return instance;
    }
}
