/*
 * Shows a barcode bitmap enlarged in a cancelable dialog and animates it in and out. The
 * constructor inflates the layout and binds background and barcodeImage. A caller passes the image
 * to setBitmap and starts showAnimation, which fades the background in while scaling the image to
 * 1.5 times over 200 ms. ShowAnimationListener then arms a background tap that calls
 * hideAnimation, which plays the reverse and dismisses the dialog when it ends. Most methods first
 * ask PatchProxy whether a redirect supports them; if so, they hand their arguments to
 * accessDispatch and skip their own body.
 */
package com.meituan.android.barcodecashier.barcode.choosepaytype;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.android.barcodecashier.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BigBarcodeDialog extends Dialog {

    /**
     * No code here assigns this; the class's own methods pass it, with a method key, to
     * PatchProxy.isSupport to decide whether a call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public so that ShowAnimationListener can swap its click listener; this is the view that
     * fades and, once shown, takes the tap that closes the dialog.
     */
    public RelativeLayout background;
    public ImageView barcodeImage;

    public BigBarcodeDialog(Context context, int themeResId) {
        super(context, themeResId);
        // If the redirect reports support, the arguments go to accessDispatch and initViews is not
        // run here; otherwise the views are bound before the constructor returns.
        if (PatchProxy.isSupport(new Object[]{context, themeResId}, this, changeQuickRedirect, false, "b83d690dc6dde571fd22545f9f5a002f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, themeResId}, this, changeQuickRedirect, false, "b83d690dc6dde571fd22545f9f5a002f");
        } else {
            initViews();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8353d8b91a7047055a64b00c6a442781", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8353d8b91a7047055a64b00c6a442781");
            return;
        }
        // The content view must be set before the findViewById calls, since they search it; both
        // fields must be bound before setBitmap or either animation runs.
        setContentView(R.layout.barcode__dialog_bigger_image);
        background = (RelativeLayout) findViewById(R.id.dialog_bg);
        barcodeImage = (ImageView) findViewById(R.id.barcode_bigger);
        // Lets the back key cancel the dialog directly, without going through hideAnimation.
        setCancelable(true);
    }

    /** Lights the screen fully while the code shows, so that a scanner reads it. */
    public void setMaxBrightness() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The override is stored in this window's attributes only, so it holds while the dialog
        // window shows and leaves the system brightness setting alone.
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(params);
    }

    public void setBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, "2b5cd733b4fe7a1d9838b73776f17003", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, "2b5cd733b4fe7a1d9838b73776f17003");
            return;
        }
        // Replaces whatever image the view held; needs initViews to have bound barcodeImage first.
        barcodeImage.setImageBitmap(bitmap);
    }

    public void showAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c52411931d4d7ce1506c04c340bfee0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c52411931d4d7ce1506c04c340bfee0a");
            return;
        }
        // Background alpha goes from 0 to 1 while the image grows to 150% on both axes, so a
        // 200-pixel-wide code ends 300 pixels wide.
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(background, "alpha", 0.0f, 1.0f);
        ObjectAnimator barcodeScaleXAnimator = ObjectAnimator.ofFloat(barcodeImage, "scaleX", 1.0f, 1.5f);
        ObjectAnimator barcodeScaleYAnimator = ObjectAnimator.ofFloat(barcodeImage, "scaleY", 1.0f, 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        // play().with() starts all three animators together, and setDuration gives each of them
        // the same 200 ms.
        animatorSet.play(backgroundAnimator).with(barcodeScaleXAnimator).with(barcodeScaleYAnimator);
        animatorSet.setDuration(200L);
        animatorSet.start();
        animatorSet.addListener(new ShowAnimationListener(this));
    }

    /**
     * Package-private; ShowAnimationListener calls it on a background tap. It runs from the values
     * showAnimation ends on, alpha 1 to 0 and scale 1.5 to 1, over the same 200 ms.
     */
    void hideAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "548aa16c5fd23054cb7bd28916f9dbc3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "548aa16c5fd23054cb7bd28916f9dbc3");
            return;
        }
        ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(background, "alpha", 1.0f, 0.0f);
        ObjectAnimator barcodeScaleXAnimator = ObjectAnimator.ofFloat(barcodeImage, "scaleX", 1.5f, 1.0f);
        ObjectAnimator barcodeScaleYAnimator = ObjectAnimator.ofFloat(barcodeImage, "scaleY", 1.5f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(backgroundAnimator).with(barcodeScaleXAnimator).with(barcodeScaleYAnimator);
        animatorSet.setDuration(200L);
        animatorSet.start();
        // Dismisses the dialog once the hide animation has finished.
        animatorSet.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAnimationStart(Animator animation) {
                Object[] objArr = {animation};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "a669fcd62a92eb737ee3bac33e2e729f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "a669fcd62a92eb737ee3bac33e2e729f");
                    return;
                }
                // Clearing the click listener at the start keeps a further tap from starting
                // another hide while this one runs.
                background.setOnClickListener(null);
            }

            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, "c1995f0cb5022cfc6abee58f63f103c4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, "c1995f0cb5022cfc6abee58f63f103c4");
                } else {
                    // Dismissing only after the end lets the fade and shrink be seen before the
                    // window goes away.
                    BigBarcodeDialog.this.dismiss();
                }
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Same effect as setMaxBrightness, but returns without change when the dialog has no window.
     */
    public void setFullBrightness() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ee63d78303b63bf0d00ae3f07976d7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ee63d78303b63bf0d00ae3f07976d7d");
            return;
        }
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(attributes);
    }
}
