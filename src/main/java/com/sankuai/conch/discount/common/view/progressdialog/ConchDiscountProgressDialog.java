package com.sankuai.conch.discount.common.view.progressdialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.meituan.android.paybase.dialog.progressdialog.MTProgressDialog;
import com.sankuai.conch.discount.R;

/**
 * The discount pages' waiting dialog: the pay waiting dialog with a pulsing icon, its text chosen
 * by the kind of wait.
 */
public class ConchDiscountProgressDialog extends MTProgressDialog {
    public enum ProcessType { HELLO_PAY, CHRY }

    private ValueAnimator pulse;

    public ConchDiscountProgressDialog(Context context, ProcessType type) {
        super(context, R.drawable.paybase__progress_icon, context.getString(
                type == ProcessType.HELLO_PAY ? R.string.conch_progress_pay : R.string.conch_progress_loading));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pulse = ValueAnimator.ofFloat(1f, 0.3f);
        pulse.setDuration(600);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.addUpdateListener(ConchDiscountProgressDialog$$Lambda$1.lambdaFactory$(findViewById(R.id.paybase__progress_icon)));
        pulse.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!pulse.isStarted()) {
            pulse.start();
        }
    }

    @Override
    protected void onStop() {
        pulse.cancel();
        super.onStop();
    }

    /** One frame of the icon's pulse: the animated value is the icon's alpha. */
    public static void applyAnimationValue(View view, ValueAnimator animator) {
        view.setAlpha((Float) animator.getAnimatedValue());
    }
}
