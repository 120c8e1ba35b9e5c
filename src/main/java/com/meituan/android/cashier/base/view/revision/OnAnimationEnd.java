package com.meituan.android.cashier.base.view.revision;

import android.animation.Animator;

/**
 * Told when a number animation of AutoChangeNumberView ends.
 */
public interface OnAnimationEnd {
    void onAnimationEnd(Animator animation);
}
