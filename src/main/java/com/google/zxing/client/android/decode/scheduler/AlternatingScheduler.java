/*
 * Sends each frame to exactly one decoder, rotating through the decoders in array order so that
 * successive frames go to successive decoders.
 */
package com.google.zxing.client.android.decode.scheduler;

import com.google.zxing.client.android.decode.Decoder;
import com.google.zxing.client.android.decode.FrameData;
import com.google.zxing.client.android.decode.Scheduler;

/**
 * 轮流调度器
 */
public class AlternatingScheduler extends Scheduler {

    private int index;

    public AlternatingScheduler(Decoder... decoders) {
        super(decoders);
    }

    @Override
    public void doDecode(FrameData frameData) {
        if (frameData == null) {
            return;
        }
        // With three decoders, frames go to index 0, 1, 2, 0 and so on.
        Decoder decoder = decoders[index++ % decoderCount];
        decoder.decode(frameData, this);
    }
}
