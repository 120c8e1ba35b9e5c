/*
 * Shows a barcode bitmap in a dialog and animates it to a larger view: it rotates 90 degrees,
 * scales to 1.5 times, moves down and fades the background in, and it reverses the same motion
 * before closing. setBarcodeBitmap must be called before either animation method runs, since both
 * read barcodeBitmap's height to work out how far to move the image. A tap on the background
 * behaves differently by phase. It starts as an immediate dismiss, and after the show animation
 * ends it is swapped for a handler that plays the reverse animation and dismisses when that
 * finishes. setMaxBrightness raises the screen brightness for this window only. As in the other
 * dialogs, each method first lets PatchProxy take over if a patch is present.
 */
package com.meituan.android.barcodecashier.barcode.choosepaytype;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.paybase.utils.TransferUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 长条码旋转放大展示的弹框
 */
public class LongBarcodeDialog extends Dialog {
    
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The view that is rotated, scaled and moved. Both animations act on this view only, while the
     * background only fades.
     */
    public ImageView rotateImageView;
    /**
     * Full-window background that fades in and out and receives the taps that close the dialog.
     */
    public RelativeLayout dialogBg;
    /**
     * Kept after display because both animations need its height, and it is null until
     * setBarcodeBitmap runs.
     */
    public Bitmap barcodeBitmap;

    public LongBarcodeDialog(Context context, int theme) {
        super(context, theme);
        if (PatchProxy.isSupport(new Object[]{context, new Integer(theme)},
                this, changeQuickRedirect,
                false, "f2c92cb06bc167ac7a240760ed9780dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(theme)},
                    this, changeQuickRedirect,
                    false, "f2c92cb06bc167ac7a240760ed9780dd");
            return;
        }
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect,
                false, "df7856908e940a6943aa3d33cc5f961c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect,
                    false, "df7856908e940a6943aa3d33cc5f961c");
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Leaves placement to the layout rather than pinning the window to an edge as the
        // payment-type sheet does.
        getWindow().setGravity(Gravity.NO_GRAVITY);
        setContentView(R.layout.barcode__dialog_longger_image);
        dialogBg = (RelativeLayout) findViewById(R.id.dialog_bg);
        rotateImageView = (ImageView) findViewById(R.id.rotate_imageView);
        // The back key still closes the dialog, but it does so at once, without the reverse
        // animation.
        setCancelable(true);

        // Until the show animation ends, a tap on the background closes the dialog without
        // animating.
        dialogBg.setOnClickListener(this::dismissOnClick);
    }

    private void dismissOnClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view},
                this, changeQuickRedirect,
                false, "8f1f51f595dd66ea45328d69ab5381bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view},
                    this, changeQuickRedirect,
                    false, "8f1f51f595dd66ea45328d69ab5381bd");
            return;
        }
        dismiss();
    }

    public void setBarcodeBitmap(Bitmap barcodeBitmap) {
        if (PatchProxy.isSupport(new Object[]{barcodeBitmap},
                this, changeQuickRedirect,
                false, "b4374b4513f62d8390aecb005d655dc0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{barcodeBitmap},
                    this, changeQuickRedirect,
                    false, "b4374b4513f62d8390aecb005d655dc0");
            return;
        }
        this.barcodeBitmap = barcodeBitmap;
        // Only the bitmap is set here; the dialog is neither shown nor animated.
        rotateImageView.setImageBitmap(barcodeBitmap);
    }


    public void showWithAnimation() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect,
                false, "7e50bfb43713dbb20787a4e00ddece41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect,
                    false, "7e50bfb43713dbb20787a4e00ddece41");
            return;
        }
        // Uses the raw display height in pixels, so the distance depends on the current
        // orientation and screen.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // The offset aims to bring the centre of the rotated image about halfway down the screen.
        // For example, if dip2px(100) gives 300 and the bitmap is 200px high, contentHeight is 300
        // + 100 = 400. On a 1920px screen the image then moves 960 - 400 = 560px down. A short
        // screen or a tall bitmap makes the distance negative, which moves the image up.
        int contentHeight =
                TransferUtils.dip2px(getContext(), 100) + barcodeBitmap.getHeight() / 2;
        int transYDistance = screenHeight / 2 - contentHeight;
        ObjectAnimator dialogAlphaAnim = ObjectAnimator.ofFloat(dialogBg, "alpha", 0f, 1f);
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(rotateImageView, "rotation", 0f, 90);
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(rotateImageView, "translationY", 0, transYDistance);
        ObjectAnimator scaleImageXAnim = ObjectAnimator.ofFloat(rotateImageView, "scaleX", 1f, 1.5f);
        ObjectAnimator scaleImageYAnim = ObjectAnimator.ofFloat(rotateImageView, "scaleY", 1f, 1.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        // All five animators start together, so rotation, scale, movement and fade finish on the
        // same frame.
        animatorSet.play(rotateAnim).with(dialogAlphaAnim).with(scaleImageXAnim)
                .with(scaleImageYAnim).with(transYAnim);
        // The duration applies to every child animator; 300ms matches the hide animation so both
        // directions take the same time.
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator},
                        this, changeQuickRedirect,
                        false, "7ee8534d24743d5a92ba7f48bddaccdb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animator},
                            this, changeQuickRedirect,
                            false, "7ee8534d24743d5a92ba7f48bddaccdb");
                    return;
                }
                dialogBg.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator},
                        this, changeQuickRedirect,
                        false, "b77ab69a8341f15f268980eaf28afe99", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animator},
                            this, changeQuickRedirect,
                            false, "b77ab69a8341f15f268980eaf28afe99");
                    return;
                }
                // The tap handler is swapped only after the image has settled, so from now on a
                // tap plays the reverse animation instead of closing at once.
                dialogBg.setOnClickListener(LongBarcodeDialog.this::hideOnClick);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    private void hideOnClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view},
                this, changeQuickRedirect,
                false, "485ff42b75e056340361b5c7d5a445b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view},
                    this, changeQuickRedirect,
                    false, "485ff42b75e056340361b5c7d5a445b4");
            return;
        }
        // The dialog is not dismissed here; dismissal waits for the end of the reverse animation.
        runHideAnimation();
    }

    private void runHideAnimation() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect,
                false, "d824a826794ad67a0f82a40434806593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect,
                    false, "d824a826794ad67a0f82a40434806593");
            return;
        }
        // Recomputes the distance with the same formula as showWithAnimation, so the reverse
        // motion starts exactly where the show motion stopped. A bitmap or screen size that has
        // changed in between would make it jump.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int contentHeight =
                TransferUtils.dip2px(getContext(), 100) + barcodeBitmap.getHeight() / 2;
        int transYDistance = screenHeight / 2 - contentHeight;
        // Each animator runs from the end value of showWithAnimation back to its start value, so
        // the image returns to its unrotated, unscaled and unmoved state.
        ObjectAnimator dialogAlphaAnim = ObjectAnimator.ofFloat(dialogBg, "alpha", 1f, 0f);
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(rotateImageView, "rotation", 90, 0);
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(rotateImageView, "translationY", transYDistance, 0);
        ObjectAnimator scaleImageXAnim = ObjectAnimator.ofFloat(rotateImageView, "scaleX", 1.5f, 1f);
        ObjectAnimator scaleImageYAnim = ObjectAnimator.ofFloat(rotateImageView, "scaleY", 1.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(rotateAnim).with(dialogAlphaAnim).with(scaleImageXAnim)
                .with(scaleImageYAnim).with(transYAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator},
                        this, changeQuickRedirect,
                        false, "9c20b3414bb75a4a0b959a3f20f96980", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animator},
                            this, changeQuickRedirect,
                            false, "9c20b3414bb75a4a0b959a3f20f96980");
                    return;
                }
                dialogBg.setOnClickListener(null);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator},
                        this, changeQuickRedirect,
                        false, "446234c37ae175567f9ba510f6414e49", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animator},
                            this, changeQuickRedirect,
                            false, "446234c37ae175567f9ba510f6414e49");
                    return;
                }
                // Dismisses only after the fade-out finishes, so the window does not vanish before
                // the image is back in place.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * BRIGHTNESS_OVERRIDE_FULL is the top of the 0 to 1 scale and applies only while this window
     * is shown. Without a window the call does nothing.
     */
    public void setMaxBrightness() {
        if (PatchProxy.isSupport(new Object[0],
                this, changeQuickRedirect,
                false, "0bbec1082cdf0d5a4e8deeafc7f8962b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect,
                    false, "0bbec1082cdf0d5a4e8deeafc7f8962b");
            return;
        }
        if (getWindow() == null) {
            return;
        }
        // The modified attributes are written back with setAttributes, because that is what makes
        // the window apply the new brightness.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layoutParams);
    }
}
