/*
 * Shows a loading logo that turns in 40-degree steps while a repeating ValueAnimator runs, and
 * swallows touches meanwhile. initView inflates the layout, builds the animator and wires its
 * updates to rotate the logo, and startAnimation and stopAnimation then control that animator. The
 * one-argument constructor skips initView, so such an instance has no content and a null animator,
 * which the null checks in start and stop allow for.
 */
package com.sankuai.conch.discount.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.conch.discount.R;

public class LoadingAnimateView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null for instances built with the one-argument constructor. Both startAnimation and
     * stopAnimation check for that before using it.
     */
    public ValueAnimator animator;

    /**
     * Unlike the other two constructors, this one never calls initView, so no layout is inflated.
     */
    public LoadingAnimateView(Context context) {
        super(context);
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cac72f56d82eab69507a535bf166d4d9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cac72f56d82eab69507a535bf166d4d9");
            return;
        }
    }

    public LoadingAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "5a2d07f35db872490c3dafe84ebf3eb3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "5a2d07f35db872490c3dafe84ebf3eb3");
            return;
        }
        initView(context);
    }

    public LoadingAnimateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Object[] args = {context, attrs, defStyle};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8edd0878e98917666cf600f2d772c255",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8edd0878e98917666cf600f2d772c255");
            return;
        }
        initView(context);
    }

    private void initView(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0389f269725d5243e4c30ee298d594e9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0389f269725d5243e4c30ee298d594e9");
            return;
        }
        // Inflated without a parent and then added with addView, so the RelativeLayout's default
        // wrap-content parameters apply instead of the root's XML layout attributes.
        View view = LayoutInflater.from(context).inflate(R.layout.conch_discount_full_loading, null);
        final ImageView logoView = view.findViewById(R.id.progress_chry_loading_logo);
        // Ten integer keyframes, 0 to 9. Each update maps the current value to a fixed angle, so
        // the logo jumps between set positions instead of turning smoothly.
        animator = ValueAnimator.ofInt(0, 1, 2, 3, 4, 5, 6, 7, 8, 9);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object[] updateArgs = {animation};
                if (PatchProxy.isSupport(updateArgs, this, changeQuickRedirect, false,
                        "f6bae8bd7721c0d38b80ffea15e2248e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(updateArgs, this, changeQuickRedirect, false,
                            "f6bae8bd7721c0d38b80ffea15e2248e");
                    return;
                }
                updateLogo(logoView, animation);
            }
        });

        // Repeats until stopAnimation cancels it. Each 450 ms cycle runs through the values 0 to 9
        // once.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(450);
        addView(view);
    }

    /**
     * Static, so its PatchProxy check passes null as the target and true for the static flag.
     */
    private static void setLogoRotation(ImageView v, ValueAnimator animation) {
        Object[] args = {v, animation};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "01b62c551a8cc6915ed62e17f4fbb9f1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "01b62c551a8cc6915ed62e17f4fbb9f1");
            return;
        }
        // The angle is the value times 40 degrees: 0 gives 0, 3 gives 120, and 9 gives 360, which
        // is the same position as 0 before the cycle repeats.
        float angle = (Integer) animation.getAnimatedValue() * 40;
        v.setRotation(angle);
    }


    public void startAnimation() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "f96c17c9e1a2b61bcdd29ec4d76428ef",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "f96c17c9e1a2b61bcdd29ec4d76428ef");
            return;
        }
        if (animator != null) {
            animator.start();
        }
    }

    public void stopAnimation() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "344b7debe7bc5996cecde5dfabf69f85",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "344b7debe7bc5996cecde5dfabf69f85");
            return;
        }
        if (animator != null) {
            // cancel leaves the logo at whatever angle it last had. Nothing resets it to 0.
            animator.cancel();
        }
    }

    /**
     * Called by the update listener set up in initView. It only forwards to setLogoRotation.
     */
    public static void updateLogo(ImageView logoView, ValueAnimator animation) {
        setLogoRotation(logoView, animation);
    }

    /**
     * Consumes every touch that reaches this view, so taps on its empty area do not fall through
     * to views behind it while it is on screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
