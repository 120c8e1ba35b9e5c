/*
 * Loads a captcha for a UUID: requestCaptcha flat-maps the UUID stream from UUIDHook through call,
 * which passes the captured CaptchaApi and the UUID to CaptchaDialogFragment.loadCaptcha. If the
 * primary request fails, loadCaptcha falls back to the backup API.
 */
package com.meituan.passport.dialogs;

import com.meituan.passport.api.CaptchaApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$22 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Primary API client, shared by every load made from one dialog.
     */
    private final CaptchaApi captchaApi;

    public CaptchaDialogFragment$$Lambda$22(CaptchaApi captchaApi) {
        this.captchaApi = captchaApi;
    }

    @Override
    public Object call(Object uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, this, changeQuickRedirect, false, "054eb9d79f7a7aaab87350e2c91fa22d", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{uuid}, this, changeQuickRedirect, false, "054eb9d79f7a7aaab87350e2c91fa22d", new Class[]{Object.class}, Object.class);
        }
        // Each UUID the hook emits starts one load, and flatMap merges their results.
        return CaptchaDialogFragment.loadCaptcha(this.captchaApi, (String) uuid);
    }

    public static Func1 create(CaptchaApi captchaApi) {
        if (PatchProxy.isSupport(new Object[]{captchaApi}, null, changeQuickRedirect, true, "68fa2aa6fd07fba4150302ea145eb873", 4611686018427387904L, new Class[]{CaptchaApi.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{captchaApi}, null, changeQuickRedirect, true, "68fa2aa6fd07fba4150302ea145eb873", new Class[]{CaptchaApi.class}, Func1.class);
        }
        return new CaptchaDialogFragment$$Lambda$22(captchaApi);
    }
}
