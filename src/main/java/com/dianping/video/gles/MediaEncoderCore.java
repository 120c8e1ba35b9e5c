/*
 * Pulls encoded output from a MediaCodec and writes it into a track of an AndroidMuxer, which may
 * be shared with other encoders. Subclasses such as VideoEncoderCore create, configure and start
 * `codec`, and say whether its input comes from a Surface. The constructor only records the muxer
 * and a BufferInfo, which drainEncoder reuses for every dequeue. drainEncoder registers the track
 * when the codec reports its output format, then hands each data buffer to the muxer until no
 * output is ready or, when finishing, until the end-of-stream buffer arrives. release stops and
 * frees the codec and then the muxer, so it belongs after the last drain.
 */
package com.dianping.video.gles;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class MediaEncoderCore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by the subclass; release nulls it after stopping, and release's null check makes a
     * second release skip the codec.
     */
    public MediaCodec codec;
    public AndroidMuxer muxer;
    public MediaCodec.BufferInfo bufferInfo;
    public String logTag;
    public volatile boolean stopRequested;
    /**
     * Stays -1 until drainEncoder sees the output-format event and stores the index that addTrack
     * returns.
     */
    public int trackIndex;

    public MediaEncoderCore(AndroidMuxer androidMuxer) {
        Object[] objArr = {androidMuxer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch handles the
        // call and the body below is skipped; every non-abstract method in this class opens with
        // this same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11300670)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11300670);
            return;
        }
        this.logTag = getClass().getSimpleName();
        this.trackIndex = -1;
        this.muxer = androidMuxer;
        this.bufferInfo = new MediaCodec.BufferInfo();
    }

    public abstract boolean isSurfaceInput();

    /**
     * With endOfStream false the loop returns as soon as no output is ready within the timeout;
     * with true it keeps polling until a buffer carries the end-of-stream flag.
     */
    public void drainEncoder(boolean endOfStream) {
        Object[] objArr = {Byte.valueOf(endOfStream ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7074753)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7074753);
            return;
        }
        // A codec fed from a Surface has no input buffer to carry an end-of-stream flag, so end of
        // input has to be signalled directly on the codec.
        if (endOfStream && isSurfaceInput()) {
            this.codec.signalEndOfInputStream();
        }
        ByteBuffer[] outputBuffers = this.codec.getOutputBuffers();
        while (true) {
            // The timeout is in microseconds, so each poll waits at most 10 ms before reporting
            // that no output is ready.
            int outputBufferIndex = this.codec.dequeueOutputBuffer(this.bufferInfo, 10000L);
            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // When finishing, an empty poll just loops again and waits for the final buffer.
                if (!endOfStream) {
                    return;
                }
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // The earlier array no longer matches the codec's buffers, so indices must be
                // looked up in the new one.
                outputBuffers = this.codec.getOutputBuffers();
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outputFormat = this.codec.getOutputFormat();
                Log.d(this.logTag, "encoder output format changed: " + outputFormat);
                // The muxer gets the real format only here, which is why a track cannot be added
                // before the first drain reports it.
                this.trackIndex = this.muxer.addTrack(outputFormat);
            } else if (outputBufferIndex < 0) {
                Log.w(this.logTag, "unexpected result from encoder.dequeueOutputBuffer: " + outputBufferIndex);
            } else {
                ByteBuffer byteBuffer = outputBuffers[outputBufferIndex];
                if (byteBuffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + outputBufferIndex + " was null");
                }
                // While the muxer reports it has not started, the sample is discarded by zeroing
                // its size, but the buffer is still released below.
                if (!this.muxer.isStarted()) {
                    this.bufferInfo.size = 0;
                }
                // codec config data is not written as a sample
                if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    this.bufferInfo.size = 0;
                }
                if (this.bufferInfo.size != 0) {
                    ((Buffer) byteBuffer).position(this.bufferInfo.offset);
                    ((Buffer) byteBuffer).limit(this.bufferInfo.offset + this.bufferInfo.size);
                    this.muxer.writeSampleData(this.trackIndex, byteBuffer, this.bufferInfo);
                    // setParameters exists from API 19, so older devices skip this sync-frame
                    // request that follows each written sample.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("request-sync", 0);
                        this.codec.setParameters(bundle);
                    }
                }
                // Every dequeued buffer goes back to the codec, written or not, or the codec would
                // run out of output buffers; false means nothing is rendered.
                this.codec.releaseOutputBuffer(outputBufferIndex, false);
                // The loop ends on the end-of-stream flag in both modes; only an unrequested end
                // is logged as a warning.
                if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Log.w(this.logTag, "reached end of stream unexpectedly");
                        return;
                    }
                    return;
                }
            }
        }
    }

    public void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5753413)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5753413);
            return;
        }
        MediaCodec mediaCodec = this.codec;
        if (mediaCodec != null) {
            mediaCodec.stop();
            this.codec.release();
            this.codec = null;
        }
        AndroidMuxer androidMuxer = this.muxer;
        if (androidMuxer != null) {
            androidMuxer.release();
        }
    }
}
