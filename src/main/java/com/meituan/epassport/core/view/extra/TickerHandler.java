/*
 * Counts down in fixed steps on the thread of the Looper the handler was created on and reports
 * each step to a listener. start resets remainingSeconds to totalSeconds, calls onStart and posts
 * a delayed message; each delivery of message code 12306 lowers the count by one and either calls
 * onTick and posts the next message, or sets finished and calls onFinish. With the defaults of 60
 * steps 1000 ms apart, onTick sees 59 down to 1 and onFinish comes after about 60 seconds.
 */
package com.meituan.epassport.core.view.extra;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TickerHandler extends Handler {
    /**
     * Starts true, so isFinished reports true before the first start; only start sets it false.
     */
    public boolean finished;
    public long tickIntervalMillis;//间隔单位 默认 1000毫秒 1秒
    /**
     * Read by start, so a new value here applies from the next start.
     */
    public long totalSeconds;
    public long remainingSeconds;
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface TickerHandlerListener {
        public void onStart(long total);

        public void onTick(long remaining);

        public void onFinish();
    }

    public TickerHandlerListener listener;

    public TickerHandler(TickerHandlerListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "be27434e6e7d399660fbd5391be32eeb", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "be27434e6e7d399660fbd5391be32eeb");
            return;
        }
        this.finished = true;
        this.remainingSeconds = 60;
        this.listener = listener;
        this.tickIntervalMillis = 1000;
        totalSeconds = 60;
        remainingSeconds = totalSeconds;
    }

    @Override
    public void handleMessage(Message msg) {
        if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "85b4798aa23661cb604e5df2ba7b1a34", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "85b4798aa23661cb604e5df2ba7b1a34");
            return;
        }
        // Messages with any other code are ignored.
        if (msg.what == 12306) {
            --remainingSeconds;
            // Reaching 0 ends the chain: no further message is posted, so nothing happens until
            // start runs again.
            if (remainingSeconds <= 0) {
                finished = true;
                listener.onFinish();
            } else {
                listener.onTick(remainingSeconds);
                scheduleNextTick();
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void start() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fdecc2e717a0d8c16ce7c740df2b90b4", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fdecc2e717a0d8c16ce7c740df2b90b4");
            return;
        }
        finished = false;
        // Dropping pending tick messages keeps a restart from running two message chains that
        // would each decrement the count.
        removeMessages(12306);
        remainingSeconds = totalSeconds;
        listener.onStart(totalSeconds);
        scheduleNextTick();
    }

    public void scheduleNextTick() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "efd621eb5108408553ef31a89fc97e0f", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "efd621eb5108408553ef31a89fc97e0f");
            return;
        }
        // tickIntervalMillis is read at every post, so changing it affects the next tick.
        sendEmptyMessageDelayed(12306, tickIntervalMillis);
    }
}
