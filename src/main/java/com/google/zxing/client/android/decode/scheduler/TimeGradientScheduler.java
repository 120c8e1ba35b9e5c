/*
 * Chooses one decoder per frame by how many whole seconds have passed since the first frame, so
 * later decoders take over as the session runs longer.
 */
package com.google.zxing.client.android.decode.scheduler;

import android.os.SystemClock;

import com.google.zxing.client.android.decode.Decoder;
import com.google.zxing.client.android.decode.FrameData;
import com.google.zxing.client.android.decode.Scheduler;

/**
 * 时间梯度调度器
 */
public class TimeGradientScheduler extends Scheduler {

    /**
     * -1 means no frame has arrived yet; the first doDecode sets it, and it is never reset
     * afterwards.
     */
    private long startTime = -1;
    private int[] timeList;

    public TimeGradientScheduler(int[] timeList, Decoder... decoder) {
        super(decoder);
        if (timeList == null) {
            throw new RuntimeException("time list can't be null");
        }
        // Each decoder needs its own threshold in seconds at the same index.
        if (decoder.length != timeList.length) {
            throw new RuntimeException("decoders'size didn't match timeList's");
        }
        this.timeList = timeList;
    }

    @Override
    public void doDecode(FrameData frameData) {
        long currentTime = SystemClock.elapsedRealtime();
        if (startTime < 0) {
            startTime = currentTime;
        }

        // Integer division truncates, so 2999 ms counts as 2 seconds.
        long passTime = (currentTime - startTime) / 1000;
        // Picks the highest index whose threshold has passed. With timeList {0, 3, 8}, 5200 ms
        // gives 5 s: index 2 is skipped and decoders[1] runs. If timeList[0] is above zero, early
        // frames reach no decoder.
        for (int i = decoderCount - 1; i >= 0; i--) {
            if (passTime >= timeList[i]) {
                decoders[i].decode(frameData, this);
                break;
            }
        }
    }
}
