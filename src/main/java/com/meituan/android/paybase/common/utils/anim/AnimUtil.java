package com.meituan.android.paybase.common.utils.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.View;
import android.widget.ImageView;

/** Small animations of the pay screens. */
public final class AnimUtil {

    private AnimUtil() {
    }

    /** Fades a view from one alpha to another. */
    public static Animator alpha(View view, long duration, Animator.AnimatorListener listener, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", from, to).setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }

    /** Adds a cubic curve through two control points to the path and gives the path back. */
    public static Path addCurve(Path path, float x1, float y1, float x2, float y2, float x3, float y3) {
        path.cubicTo(x1, y1, x2, y2, x3, y3);
        return path;
    }

    /** Shakes an icon sideways, as a failed check does. */
    public static void playFailAnimation(ImageView view) {
        ObjectAnimator.ofFloat(view, "translationX", 0, 20, -20, 12, -12, 0).setDuration(400).start();
    }
}
