/*
 * Reruns the failed request with the user's captcha: handleCaptchaError flat-maps the dialog's
 * first answer through call, which delegates to CaptchaDialogFragment.resubmitWithCaptcha. An
 * empty answer, sent on cancel, yields an empty stream instead of a rerun.
 */
package com.meituan.passport.dialogs;

import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$16 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Builds the retried request's Observable from a captcha string. It is also passed on, so a
     * later captcha failure can rerun it again.
     */
    private final Func1 request;
    /**
     * Needed to open a fresh dialog if the rerun fails with another captcha error.
     */
    private final FragmentActivity activity;

    public CaptchaDialogFragment$$Lambda$16(Func1 func1, FragmentActivity fragmentActivity) {
        this.request = func1;
        this.activity = fragmentActivity;
    }

    @Override
    public Object call(Object captcha) {
        if (PatchProxy.isSupport(new Object[]{captcha}, this, changeQuickRedirect, false, "258820625b0e55f724699deeadef1a9b", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{captcha}, this, changeQuickRedirect, false, "258820625b0e55f724699deeadef1a9b", new Class[]{Object.class}, Object.class);
        }
        // A null captcha counts as empty as well.
        return CaptchaDialogFragment.resubmitWithCaptcha(this.request, this.activity, (String) captcha);
    }

    public static Func1 create(Func1 func1, FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{func1, fragmentActivity}, null, changeQuickRedirect, true, "d5dae30c666662a32720c8bbfc204a9d", 4611686018427387904L, new Class[]{Func1.class, FragmentActivity.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{func1, fragmentActivity}, null, changeQuickRedirect, true, "d5dae30c666662a32720c8bbfc204a9d", new Class[]{Func1.class, FragmentActivity.class}, Func1.class);
        }
        return new CaptchaDialogFragment$$Lambda$16(func1, fragmentActivity);
    }
}
