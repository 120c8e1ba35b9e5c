/*
 * Applies each Integer visibility to the captured captcha ImageView. In onCreateDialog it follows
 * imageVisibility, so the image hides during a load while the progress view shows, and the reverse
 * happens afterwards.
 */
package com.meituan.passport.dialogs;

import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class CaptchaDialogFragment$$Lambda$12 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The view whose visibility changes; one instance is bound to one dialog's image.
     */
    private final ImageView imageView;

    public CaptchaDialogFragment$$Lambda$12(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void call(Object visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, "a8b8c6ac0480b9be5a52e7885d78a69c", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, "a8b8c6ac0480b9be5a52e7885d78a69c", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Casting and then unboxing means a non-Integer raises ClassCastException and null
            // raises NullPointerException.
            this.imageView.setVisibility((Integer) visibility);
        }
    }

    /**
     * Each call makes a new wrapper around the given view.
     */
    public static Action1 create(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, null, changeQuickRedirect, true, "90ca4c1dbd6dff99b8fcf4cb2b103ebd", 4611686018427387904L, new Class[]{ImageView.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{imageView}, null, changeQuickRedirect, true, "90ca4c1dbd6dff99b8fcf4cb2b103ebd", new Class[]{ImageView.class}, Action1.class);
        }
        return new CaptchaDialogFragment$$Lambda$12(imageView);
    }
}
