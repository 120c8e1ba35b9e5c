/*
 * Fallback when the primary captcha request fails: loadCaptcha attaches it with onErrorResumeNext,
 * and call requests the captcha from the backup API for the same UUID.
 */
package com.meituan.passport.dialogs;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$23 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The UUID of the failed request, reused for the backup request.
     */
    private final String uuid;

    public CaptchaDialogFragment$$Lambda$23(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public Object call(Object throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "c13a4e8d3283e0196d45c9491af6e158", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "c13a4e8d3283e0196d45c9491af6e158", new Class[]{Object.class}, Object.class);
        }
        // The throwable is not inspected, so every primary failure goes to the backup. A backup
        // failure reaches materialize as an OnError notification.
        return CaptchaDialogFragment.loadBackupCaptcha(this.uuid, (Throwable) throwable);
    }

    public static Func1 create(String uuid) {
        if (PatchProxy.isSupport(new Object[]{uuid}, null, changeQuickRedirect, true, "25ec614c1cee3db1463819a881ba6c17", 4611686018427387904L, new Class[]{String.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{uuid}, null, changeQuickRedirect, true, "25ec614c1cee3db1463819a881ba6c17", new Class[]{String.class}, Func1.class);
        }
        return new CaptchaDialogFragment$$Lambda$23(uuid);
    }
}
