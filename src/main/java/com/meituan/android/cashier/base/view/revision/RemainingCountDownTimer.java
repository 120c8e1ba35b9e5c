package com.meituan.android.cashier.base.view.revision;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows the time left to pay an order, as hh:mm:ss (mm:ss under an hour), ticking each second, and
 * tells its callback once the time is up. Leaving the window stops it.
 */
public class RemainingCountDownTimer extends AppCompatTextView {

    /** Told once when the remaining time reaches zero. */
    public interface ITimerFinishCallback {
        void onTimerFinish();
    }

    private CountDownTimer timer;

    public RemainingCountDownTimer(Context context) {
        super(context);
    }

    public RemainingCountDownTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts counting down from remainingMillis; a running count is replaced. */
    public void start(long remainingMillis, final ITimerFinishCallback callback) {
        cancel();
        showTime(remainingMillis);
        timer = new CountDownTimer(remainingMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
                timer = null;
                if (callback != null) {
                    callback.onTimerFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showTime(long millis) {
        long left = millis / 1000;
        long hour = left / 3600;
        long minute = left / 60 % 60;
        long second = left % 60;
        setText(hour > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.US, "%02d:%02d", minute, second));
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }
}
