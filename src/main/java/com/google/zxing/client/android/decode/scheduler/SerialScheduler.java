/*
 * Hands every frame, without a null check, to each decoder in turn on the calling thread, in the
 * order given to the constructor.
 */
package com.google.zxing.client.android.decode.scheduler;

import com.google.zxing.client.android.decode.Decoder;
import com.google.zxing.client.android.decode.FrameData;
import com.google.zxing.client.android.decode.Scheduler;

/**
 * 串行调度器
 */
public class SerialScheduler extends Scheduler {

    public SerialScheduler(Decoder... decoders) {
        super(decoders);
    }

    @Override
    public void doDecode(FrameData frameData) {
        for (Decoder decoder : decoders) {
            decoder.decode(frameData, this);
        }
    }

}
