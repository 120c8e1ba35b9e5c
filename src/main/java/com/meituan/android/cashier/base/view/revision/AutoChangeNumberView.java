/*
 * A text view that animates a float from one value to another and shows each step as text built
 * from a caller-given format string. animateNumber stores the format, stops any running animation,
 * and starts an ObjectAnimator on the property "number". The animator then calls setNumber on
 * every frame, which saves the value and, when a format is set, rewrites the text. An optional
 * callback runs when the animation ends. Each method with a redirect check first offers the call
 * to PatchProxy and returns early if it is redirected.
 */
package com.meituan.android.cashier.base.view.revision;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AutoChangeNumberView extends android.support.v7.widget.AppCompatTextView {

    public static ChangeQuickRedirect changeQuickRedirect;

    public float number; //用于生成动画
    /**
     * Animator from the latest animateNumber call, kept so that a new call can stop it.
     */
    public ObjectAnimator animator;
    /**
     * Format string that setNumber applies; each animateNumber call replaces it.
     */
    public String format;


    public AutoChangeNumberView(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = AutoChangeNumberView.changeQuickRedirect;
        // When PatchProxy reports a redirect, the call goes to accessDispatch and the rest of the
        // body is skipped; the super constructor has already run.
        if (PatchProxy.isSupport(args, this, redirect, false, "0014fb5c0a93e30b786d01a57a81d2f3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0014fb5c0a93e30b786d01a57a81d2f3");
            return;
        }
    }

    public AutoChangeNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        ChangeQuickRedirect redirect = AutoChangeNumberView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "07e89884363ac27b1332f78e80f7ef2c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "07e89884363ac27b1332f78e80f7ef2c");
            return;
        }
    }

    @MTPaySuppressFBWarnings
    public void animateNumber(float fromNumber, float toNumber, String format, int duration, int startDelay,
                                    OnAnimationEnd onAnimationEnd) {
        Object[] args = {new Float(fromNumber), new Float(toNumber), format, new Integer(duration),
                new Integer(startDelay), onAnimationEnd};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "64a1fe0266ff3f167b124ece302fa20c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "64a1fe0266ff3f167b124ece302fa20c");
            return;
        }
        this.format = format;
        // Listeners are removed before end() so the earlier callback does not fire. end() jumps
        // the old animation to its final value, which passes through setNumber and is formatted
        // with the format just stored.
        if(animator != null && animator.isStarted()){
            animator.removeAllListeners();
            animator.end();
        }
        // The property name "number" makes the animator call setNumber on each frame; with the
        // linear interpolator, 0 to 100 over 1000 ms gives 25 at 250 ms.
        animator = ObjectAnimator.ofFloat(AutoChangeNumberView.this, "number", fromNumber, toNumber);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        // A zero or negative delay leaves the animator's default start delay in place.
        if (startDelay > 0) {
            animator.setStartDelay(startDelay);
        }
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Object[] listenerArgs = {animation};
                ChangeQuickRedirect listenerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(listenerArgs, this, listenerRedirect, false,
                        "1b24e4d7c3af7395ef7ef415d75e7ad7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(listenerArgs, this, listenerRedirect, false,
                            "1b24e4d7c3af7395ef7ef415d75e7ad7");
                    return;
                }
                // Android also calls onAnimationEnd after a cancel, so the callback runs whether
                // the animation finishes or is cancelled.
                if (onAnimationEnd != null) {
                    onAnimationEnd.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float number) {
        Object[] args = {new Float(number)};
        ChangeQuickRedirect redirect = AutoChangeNumberView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "547b5ad61f6f1ffa653a9d3b4f194052",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "547b5ad61f6f1ffa653a9d3b4f194052");
            return;
        }
        this.number = number;
        // TextUtils.isEmpty is true for null, so without a format the value is stored but the text
        // stays unchanged; with "%.2f", 12.5 shows as "12.50".
        if (!TextUtils.isEmpty(format)) {
            // String.format uses the default locale here, so the decimal separator follows the
            // device settings.
            setText(String.format(format, Float.valueOf(number)));
        }
    }
}
