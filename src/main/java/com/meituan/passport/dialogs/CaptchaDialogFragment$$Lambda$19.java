/*
 * Shows the empty-captcha message for a confirm click that CaptchaDialogFragment$$Lambda$18 let
 * through, by calling CaptchaDialogFragment.onEmptySubmit on the bound fragment. The dialog stays
 * open, because only a non-empty captcha leads to dismissal.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class CaptchaDialogFragment$$Lambda$19 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose dialog window hosts the snackbar.
     */
    private final CaptchaDialogFragment fragment;

    public CaptchaDialogFragment$$Lambda$19(CaptchaDialogFragment captchaDialogFragment) {
        this.fragment = captchaDialogFragment;
    }

    @Override
    public void call(Object click) {
        if (PatchProxy.isSupport(new Object[]{click}, this, changeQuickRedirect, false, "cbe46ed74ef70b68788920818d2714da", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{click}, this, changeQuickRedirect, false, "cbe46ed74ef70b68788920818d2714da", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The click value is Void and ignored. showCaptchaNullMessage anchors the snackbar on
            // the dialog's decor view, so getDialog must return the dialog.
            CaptchaDialogFragment.onEmptySubmit(this.fragment, (Void) click);
        }
    }

    public static Action1 create(CaptchaDialogFragment captchaDialogFragment) {
        if (PatchProxy.isSupport(new Object[]{captchaDialogFragment}, null, changeQuickRedirect, true, "77da7cd91dc15e55e72f3b9cf6e79e7f", 4611686018427387904L, new Class[]{CaptchaDialogFragment.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{captchaDialogFragment}, null, changeQuickRedirect, true, "77da7cd91dc15e55e72f3b9cf6e79e7f", new Class[]{CaptchaDialogFragment.class}, Action1.class);
        }
        return new CaptchaDialogFragment$$Lambda$19(captchaDialogFragment);
    }
}
