/*
 * Shows each loaded captcha image: onCreateDialog subscribes it to the unwrapped bitmaps, and call
 * sets each bitmap on the captured ImageView.
 */
package com.meituan.passport.dialogs;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class CaptchaDialogFragment$$Lambda$4 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The dialog's captcha image, which is also the tap target that triggers a reload.
     */
    private final ImageView imageView;

    public CaptchaDialogFragment$$Lambda$4(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void call(Object bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "86773bbb61cfa94ebbce90dae603c052", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "86773bbb61cfa94ebbce90dae603c052", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Each successful load replaces the previous picture. A failed load sets nothing, so
            // the old image stays.
            this.imageView.setImageBitmap((Bitmap) bitmap);
        }
    }

    /**
     * Returns a new instance bound to the given view.
     */
    public static Action1 create(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, null, changeQuickRedirect, true, "919648f6bd6d8433f3492932443a7383", 4611686018427387904L, new Class[]{ImageView.class}, Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[]{imageView}, null, changeQuickRedirect, true, "919648f6bd6d8433f3492932443a7383", new Class[]{ImageView.class}, Action1.class);
        }
        return new CaptchaDialogFragment$$Lambda$4(imageView);
    }
}
