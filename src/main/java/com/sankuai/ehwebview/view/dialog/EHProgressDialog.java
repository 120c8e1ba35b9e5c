/*
 * Shows a loading dialog whose logo turns in fixed steps while it is shown. Dialog runs onCreate
 * during the first show; it inflates the layout and builds a repeating ValueAnimator. show then
 * starts that animator, and dismiss cancels it. show ignores a BadTokenException from the window,
 * and dismiss ignores any exception, so neither crashes when the host window is unusable. Each
 * method first lets PatchProxy take over the call.
 */
package com.sankuai.ehwebview.view.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehwebview.R;

public class EHProgressDialog extends Dialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in onCreate, so it is null until the dialog has been created. show and dismiss both
     * check for that.
     */
    public ValueAnimator animator;

    public EHProgressDialog(Context context) {
        // The eh_progress_dialog style goes to Dialog before any content is set.
        super(context, R.style.eh_progress_dialog);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "49a7ef45883393ba7c31f8eba85f81df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "49a7ef45883393ba7c31f8eba85f81df");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "607863bbecdeb08fd2053ff7d1b99aeb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "607863bbecdeb08fd2053ff7d1b99aeb");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eh_progress_dialog);
        findViewById(R.id.progress_chry_loading).setVisibility(View.VISIBLE);
        // Declared final so the listener below can reach it and rotate it on every animation
        // frame.
        final View logo = findViewById(R.id.progress_chry_loading_logo);
        // Steps the logo through ten 40-degree rotations per cycle
        animator = ValueAnimator.ofInt(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object[] objArr = {animation};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b5f0013fbdd826c4bb54c64292add51", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b5f0013fbdd826c4bb54c64292add51");
                } else {
                    // Maps the current step to an angle: step 3 gives 120 degrees. The values are
                    // ints, so the logo jumps from step to step instead of turning smoothly.
                    logo.setRotation(((Integer) animation.getAnimatedValue()) * 40);
                }
            }
        });
        // The animation runs until dismiss() cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // One pass over the ten steps takes 450 ms. Step 9 gives 360 degrees, the same pose as
        // step 0, so restarting at 0 shows no jump.
        animator.setDuration(450);
        // Outside touches do not close the dialog. The back key is not blocked here.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a55324aa9bdab8ecbd58dbc215374f8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a55324aa9bdab8ecbd58dbc215374f8e");
            return;
        }
        try {
            // Any exception from tearing down the window is dropped, so the animator below is
            // still cancelled.
            super.dismiss();
        } catch (Exception unused) {
        }
        if (animator != null) {
            // Without this, the infinite repeat would go on calling the listener after the dialog
            // is gone.
            animator.cancel();
        }
    }

    @Override
    public void show() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a39d671c92606a70732cfa87846b04dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a39d671c92606a70732cfa87846b04dc");
            return;
        }
        try {
            // On the first call this runs onCreate, which builds animator before the start below.
            // A BadTokenException is ignored, and the animator still starts after it.
            super.show();
        } catch (WindowManager.BadTokenException unused) {
        }
        if (animator != null) {
            animator.start();
        }
    }
}
