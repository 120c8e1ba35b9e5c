/*
 * Clears the captcha input on each refresh event, so a reload never leaves an answer typed for the
 * previous image. onCreateDialog subscribes it to refreshEvents, which also fires once on open.
 */
package com.meituan.passport.dialogs;

import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class CaptchaDialogFragment$$Lambda$8 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The input field emptied on every refresh.
     */
    private final EditText editText;

    public CaptchaDialogFragment$$Lambda$8(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void call(Object event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "93021c6cd16ffc5f0956fd358627a6a2", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "93021c6cd16ffc5f0956fd358627a6a2", new Class[]{Object.class}, Void.TYPE);
        } else {
            // The event value is passed along but clearInput does not use it.
            CaptchaDialogFragment.clearInput(this.editText, event);
        }
    }

    /**
     * Makes a new instance for the given field.
     */
    public static Action1 create(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, null, changeQuickRedirect, true, "ba39e302c3f94cf9e848c8facd6400ca", 4611686018427387904L, new Class[]{EditText.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{editText}, null, changeQuickRedirect, true, "ba39e302c3f94cf9e848c8facd6400ca", new Class[]{EditText.class}, Action1.class);
        }
        return new CaptchaDialogFragment$$Lambda$8(editText);
    }
}
