/*
 * Turns one refresh event into a captcha image load for the dialog built by
 * CaptchaDialogFragment.onCreateDialog, which switch-maps each event through call. The event value
 * is never read. call hands the captured UUIDHook and CaptchaApi to
 * CaptchaDialogFragment.requestCaptcha and returns its stream of Notification items.
 */
package com.meituan.passport.dialogs;

import com.meituan.passport.api.CaptchaApi;
import com.meituan.passport.plugins.UUIDHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$1 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both dependencies are fixed at construction, so every refresh event on one dialog uses the
     * same UUID source and API client.
     */
    private final CaptchaApi captchaApi;
    private final UUIDHook uuidHook;

    public CaptchaDialogFragment$$Lambda$1(UUIDHook uuidHook, CaptchaApi captchaApi) {
        this.uuidHook = uuidHook;
        this.captchaApi = captchaApi;
    }

    @Override
    public Object call(Object event) {
        // If PatchProxy.isSupport reports a replacement for this method, accessDispatch's result
        // is returned and requestCaptcha is not called.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "0f487aef588b5f399824ecbcb1b128a8", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "0f487aef588b5f399824ecbcb1b128a8", new Class[]{Object.class}, Object.class);
        }
        return CaptchaDialogFragment.requestCaptcha(this.uuidHook, this.captchaApi, event);
    }

    public static Func1 create(UUIDHook uuidHook, CaptchaApi captchaApi) {
        if (PatchProxy.isSupport(new Object[]{uuidHook, captchaApi}, null, changeQuickRedirect, true, "e4a7f3c135f8af0467017a16df44ebee", 4611686018427387904L, new Class[]{UUIDHook.class, CaptchaApi.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{uuidHook, captchaApi}, null, changeQuickRedirect, true, "e4a7f3c135f8af0467017a16df44ebee", new Class[]{UUIDHook.class, CaptchaApi.class}, Func1.class);
        }
        return new CaptchaDialogFragment$$Lambda$1(uuidHook, captchaApi);
    }
}
