/*
 * Maps a loading flag to the captcha image's visibility through
 * CaptchaDialogFragment.imageVisibility: true gives View.INVISIBLE and false gives View.VISIBLE.
 * It holds no state, so one shared instance serves every dialog.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$11 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static CaptchaDialogFragment$$Lambda$11 instance;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "75232b790f75be580ac8b86016dbda7f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "75232b790f75be580ac8b86016dbda7f", new Class[0], Void.TYPE);
        } else {
            // Created once when the class initialises; get hands out this same object every time.
            instance = new CaptchaDialogFragment$$Lambda$11();
        }
    }

    @Override
    public Object call(Object loading) {
        // When PatchProxy.isSupport says the method is replaced, the patched result from
        // accessDispatch is returned instead.
        if (PatchProxy.isSupport(new Object[]{loading}, this, changeQuickRedirect, false, "13d0a5e706f89a7423bf4dc11066c72f", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{loading}, this, changeQuickRedirect, false, "13d0a5e706f89a7423bf4dc11066c72f", new Class[]{Object.class}, Object.class);
        }
        // The input must be a Boolean; null fails when imageVisibility unboxes it.
        return CaptchaDialogFragment.imageVisibility((Boolean) loading);
    }

    public static Func1 get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e60c65fa888451e715082dfd0040d353", 4611686018427387904L, new Class[0], Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e60c65fa888451e715082dfd0040d353", new Class[0], Func1.class);
        }
        return instance;
    }
}
