/*
 * Counts down in fixed steps on the Android message queue and reports to a listener. start resets
 * the count, calls onStart and posts a delayed message. Each delivery to handleMessage lowers the
 * count, then either reports onTick and posts the next message, or sets finished and calls
 * onFinished. The count, step and finished flag are public fields, so callers can change the
 * length or step before calling start.
 */
package com.meituan.epassport.base.extra;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TickerHandler extends Handler {
    static final int WHAT = 12306;
    public TickerHandlerListener listener;
    public long totalTicks;
    public long intervalMillis;
    public long remainingTicks;
    public boolean finished;

    public TickerHandler(TickerHandlerListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 6210825)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 6210825);
            return;
        }
        // The defaults give 60 steps of 1000 ms. finished starts true, so isFinished reports that
        // nothing is running until start is called.
        this.finished = true;
        this.listener = listener;
        this.intervalMillis = 1000;
        this.totalTicks = 60;
        this.remainingTicks = totalTicks;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 10507211)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 10507211);
            return;
        }
        switch (msg.what) {
            case WHAT:
                // With 60 steps, onTick(59) comes after one second and onTick(1) after 59 seconds,
                // then onFinished after 60 with no further message posted. A step count of 1 or
                // less goes straight to onFinished on the first delivery.
                this.remainingTicks -= 1;
                if (this.remainingTicks <= 0) {
                    this.finished = true;
                    this.listener.onFinished();
                } else {
                    this.listener.onTick(remainingTicks);
                    scheduleNextTick();
                }
                break;
            default:
                break;

        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6381525)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6381525);
          return;
        }
        finished = false;
        // Dropping any pending step lets a call to start during a countdown restart it, instead of
        // running two chains of messages at once.
        removeMessages(WHAT);

        remainingTicks = totalTicks;
        listener.onStart(remainingTicks);
        scheduleNextTick();
    }

    public void scheduleNextTick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1760345)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1760345);
            return;
        }

        sendEmptyMessageDelayed(WHAT, intervalMillis);
    }

    public interface TickerHandlerListener {
        void onStart(long remains);

        void onTick(long remains);

        void onFinished();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
