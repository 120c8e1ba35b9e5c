/*
 * Sets the captured view's visibility to each Integer it receives. onCreateDialog feeds it
 * progressVisibility results, so the progress view is VISIBLE while a captcha loads and INVISIBLE
 * after.
 */
package com.meituan.passport.dialogs;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class CaptchaDialogFragment$$Lambda$10 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final View view;

    public CaptchaDialogFragment$$Lambda$10(View view) {
        this.view = view;
    }

    @Override
    public void call(Object visibility) {
        // A patched version from PatchProxy runs instead of the body when isSupport returns true.
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "1f06d5314e9483c4932eb5b25754ad92", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "1f06d5314e9483c4932eb5b25754ad92", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The value is cast and unboxed, so a non-Integer throws ClassCastException and null
            // throws NullPointerException.
            this.view.setVisibility((Integer) visibility);
        }
    }

    /**
     * Returns a new instance on each call; nothing is cached.
     */
    public static Action1 create(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "cf047332ec955d5bcd5ac788db1795bf", 4611686018427387904L, new Class[]{View.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "cf047332ec955d5bcd5ac788db1795bf", new Class[]{View.class}, Action1.class);
        }
        return new CaptchaDialogFragment$$Lambda$10(view);
    }
}
