/*
 * Closes the bound fragment's dialog once a non-empty captcha reaches captchaSubject.
 * onCreateDialog subscribes it after the CaptchaDialogFragment$$Lambda$14 filter. It forwards to
 * CaptchaDialogFragment.onCaptchaEntered, which calls dismissDialog.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class CaptchaDialogFragment$$Lambda$15 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose dialog is dismissed; each dialog subscribes its own instance.
     */
    private final CaptchaDialogFragment fragment;

    public CaptchaDialogFragment$$Lambda$15(CaptchaDialogFragment captchaDialogFragment) {
        this.fragment = captchaDialogFragment;
    }

    @Override
    public void call(Object captcha) {
        if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, "904a1b8564221abd9e09b6bf085e7113", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, "904a1b8564221abd9e09b6bf085e7113", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The captcha text is not used for dismissal. The rerun with it happens in the flatMap
            // set up by handleCaptchaError.
            CaptchaDialogFragment.onCaptchaEntered(this.fragment, (String) captcha);
        }
    }

    /**
     * Makes a fresh instance for the given fragment.
     */
    public static Action1 create(CaptchaDialogFragment captchaDialogFragment) {
        if (PatchProxy.isSupport(new Object[]{captchaDialogFragment}, null, changeQuickRedirect, true, "8e6e6f9a444c40311048854281bff7b0", 4611686018427387904L, new Class[]{CaptchaDialogFragment.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{captchaDialogFragment}, null, changeQuickRedirect, true, "8e6e6f9a444c40311048854281bff7b0", new Class[]{CaptchaDialogFragment.class}, Action1.class);
        }
        return new CaptchaDialogFragment$$Lambda$15(captchaDialogFragment);
    }
}
