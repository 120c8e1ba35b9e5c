/*
 * Maps each confirm click to the current text of the captured input, so
 * CaptchaDialogFragment$$Lambda$21 can check it before it is pushed into captchaSubject.
 */
package com.meituan.passport.dialogs;

import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Func1;

public final class CaptchaDialogFragment$$Lambda$20 implements Func1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read on each click, so the text is whatever the user has typed at that moment.
     */
    private final EditText editText;

    public CaptchaDialogFragment$$Lambda$20(EditText editText) {
        this.editText = editText;
    }

    @Override
    public Object call(Object click) {
        if (PatchProxy.isSupport(new Object[]{click}, this, changeQuickRedirect, false, "2f346bd6cb1f4e26b49862decc882f02", 4611686018427387904L, new Class[]{Object.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{click}, this, changeQuickRedirect, false, "2f346bd6cb1f4e26b49862decc882f02", new Class[]{Object.class}, Object.class);
        }
        // The text is taken untrimmed, so " " is passed on as a one-character captcha.
        return CaptchaDialogFragment.getInputText(this.editText, (Void) click);
    }

    /**
     * A new mapper for each input field.
     */
    public static Func1 create(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, null, changeQuickRedirect, true, "c2686f9c8bedb088b0c70a7d95fe8e21", 4611686018427387904L, new Class[]{EditText.class}, Func1.class)) {
            return (Func1) PatchProxy.accessDispatch(new Object[]{editText}, null, changeQuickRedirect, true, "c2686f9c8bedb088b0c70a7d95fe8e21", new Class[]{EditText.class}, Func1.class);
        }
        return new CaptchaDialogFragment$$Lambda$20(editText);
    }
}
