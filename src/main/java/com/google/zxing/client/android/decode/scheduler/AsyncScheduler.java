/*
 * Decodes frames on a single worker thread, started on the first frame, so doDecode returns at
 * once. doDecode only stores the newest frame and wakes the worker, which decodes whatever frame
 * is pending. Frames that arrive during a decode overwrite one another, so only the latest is
 * decoded next. release sets stopped and wakes the worker, which exits once any decode in progress
 * returns.
 */
package com.google.zxing.client.android.decode.scheduler;

import android.os.Process;

import com.google.zxing.client.android.Config;
import com.google.zxing.client.android.decode.Decoder;
import com.google.zxing.client.android.decode.FrameData;
import com.google.zxing.client.android.decode.Scheduler;
import com.sankuai.android.jarvis.Jarvis;

/**
 * 异步调度器
 */
public class AsyncScheduler extends Scheduler implements Runnable {

    private final Object lock = new Object();
    /**
     * Shared with the worker and compared by identity with lastFrame to tell whether a new frame
     * has arrived since the last decode.
     */
    private volatile FrameData pendingFrame;
    private volatile FrameData lastFrame;
    private volatile boolean stopped;
    private Thread thread;
    /**
     * Read only when the worker starts, so setPriority has no effect on a thread that is already
     * running.
     */
    private int priority;

    public AsyncScheduler(Decoder decoder) {
        this(decoder, 0);
    }

    public AsyncScheduler(Decoder decoder, int priority) {
        super(decoder);
        this.priority = priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public void doDecode(FrameData frameData) {
        if (frameData == null || stopped) {
            return;
        }
        synchronized (lock) {
            // Checked again under the lock because release may have run after the first check.
            if (stopped) {
                return;
            }
            pendingFrame = frameData;
            if (thread == null) {
                // The thread gets the decoder's simple class name passed through Config.a and is
                // created only once, while thread is null.
                thread = Jarvis.newThread(Config.a(decoders[0].getClass().getSimpleName()), this);
                thread.start();
            }
            lock.notifyAll();
        }
    }

    @Override
    public void release() {
        super.release();
        synchronized (lock) {
            stopped = true;
            thread = null;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        Process.setThreadPriority(priority);
        while (!stopped) {
            FrameData frameData;
            synchronized (lock) {
                if (stopped) {
                    break;
                }
                // Nothing new since the last decode, so the worker waits until doDecode or release
                // calls notifyAll, then rechecks stopped.
                if (pendingFrame == lastFrame) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // Continue
                    }
                    continue;
                }
                frameData = pendingFrame;
            }
            if (frameData != null) {
                decoders[0].decode(frameData, this);
                // Set after decode returns, so a frame stored during the decode differs from
                // lastFrame and is picked up on the next pass.
                lastFrame = frameData;
            }
        }
    }

}
