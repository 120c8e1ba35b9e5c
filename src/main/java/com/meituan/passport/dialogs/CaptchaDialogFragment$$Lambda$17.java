/*
 * Error handler for a rerun with a captcha: resubmitWithCaptcha attaches it with
 * onErrorResumeNext, and call hands the throwable to CaptchaDialogFragment.retryWithCaptcha. A
 * captcha error code opens a new dialog and waits again; any other error is re-emitted as an
 * error.
 */
package com.meituan.passport.dialogs;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$17 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Host for the new dialog; the same activity and request go round the loop each time.
     */
    private final FragmentActivity activity;
    private final Func1 request;

    public CaptchaDialogFragment$$Lambda$17(FragmentActivity fragmentActivity, Func1 func1) {
        this.activity = fragmentActivity;
        this.request = func1;
    }

    @Override
    public Object call(Object throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "98d3708297ab53d435df723702585033", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "98d3708297ab53d435df723702585033", new Class[]{Object.class}, Object.class);
        }
        // Example: an ApiException with code 101040 shows another dialog with the captcha-error
        // message, while a non-ApiException such as an IOException comes back unchanged through
        // Observable.error.
        return CaptchaDialogFragment.retryWithCaptcha(this.activity, this.request, (Throwable) throwable);
    }

    public static Func1 create(FragmentActivity fragmentActivity, Func1 func1) {
        if (PatchProxy.isSupport(new Object[]{fragmentActivity, func1}, null, changeQuickRedirect, true, "37c087173c2b855b2124a2d711b31cdf", 4611686018427387904L, new Class[]{FragmentActivity.class, Func1.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{fragmentActivity, func1}, null, changeQuickRedirect, true, "37c087173c2b855b2124a2d711b31cdf", new Class[]{FragmentActivity.class, Func1.class}, Func1.class);
        }
        return new CaptchaDialogFragment$$Lambda$17(fragmentActivity, func1);
    }
}
