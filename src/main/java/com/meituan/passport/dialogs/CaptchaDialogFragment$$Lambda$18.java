/*
 * Filters positive-button clicks in bindSubmitButton, letting a click through only when the
 * captured input is empty; those clicks go on to the empty-input message.
 */
package com.meituan.passport.dialogs;

import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$18 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The captcha input field, read again at every click rather than captured as text.
     */
    private final EditText editText;

    public CaptchaDialogFragment$$Lambda$18(EditText editText) {
        this.editText = editText;
    }

    @Override
    public Object call(Object click) {
        if (PatchProxy.isSupport(new Object[]{click}, this, changeQuickRedirect, false, "70dd778c645c3643fac14cae01b471b5", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{click}, this, changeQuickRedirect, false, "70dd778c645c3643fac14cae01b471b5", new Class[]{Object.class}, Object.class);
        }
        // The click value is unused, so the result depends only on the field's content at that
        // moment. A click passes exactly when CaptchaDialogFragment$$Lambda$21 would reject the
        // same text.
        return CaptchaDialogFragment.isInputEmpty(this.editText, (Void) click);
    }

    public static Func1 create(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, null, changeQuickRedirect, true, "8d17b8e69523647441194411a59fd66a", 4611686018427387904L, new Class[]{EditText.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{editText}, null, changeQuickRedirect, true, "8d17b8e69523647441194411a59fd66a", new Class[]{EditText.class}, Func1.class);
        }
        return new CaptchaDialogFragment$$Lambda$18(editText);
    }
}
