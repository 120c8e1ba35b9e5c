/*
 * Builds an H.264 ("video/avc") encoder that takes frames from a Surface and sends its output
 * through MediaEncoderCore to the shared muxer. The constructor stores the bitrate and then
 * configures the codec, creates its input surface and starts it, so the surface is ready as soon
 * as construction returns. drain passes along whatever output is ready, and stopEncoding signals
 * end of input and waits for the final buffer.
 */
package com.dianping.video.gles;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class VideoEncoderCore extends MediaEncoderCore {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Surface inputSurface;
    public int bitrate;

    public VideoEncoderCore(AndroidMuxer androidMuxer, int width, int height, int bitRate) {
        super(androidMuxer);
        Object[] objArr = {androidMuxer, new Integer(width), new Integer(height), new Integer(bitRate)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4054923)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4054923);
            return;
        }
        this.bitrate = 0;
        // Must be set before configureEncoder runs, which reads it to choose the format's bitrate.
        this.bitrate = bitRate;
        configureEncoder(width, height);
    }

    @TargetApi(18)
    private void configureEncoder(int width, int height) {
        Object[] objArr = {new Integer(width), new Integer(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10179381)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10179381);
            return;
        }
        // Replaces the BufferInfo that the base constructor created; drainEncoder uses this one.
        this.bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        // The surface color format tells the codec its input comes from a Surface, which matches
        // isSurfaceInput returning true.
        format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger("frame-rate", 30);
        // Requests 30 frames per second and one key frame each second, since the interval key is
        // in seconds.
        format.setInteger("i-frame-interval", 1);
        int configuredBitrate = this.bitrate;
        // A bitrate of zero or below falls back to the fixed default; 0 yields 10485760, while
        // 4000000 is used as given.
        if (configuredBitrate > 0) {
            format.setInteger("bitrate", configuredBitrate);
        } else {
            format.setInteger("bitrate", 10485760);
        }
        try {
            this.codec = MediaCodec.createEncoderByType("video/avc");
        } catch (IOException e) {
            // Wrapped as unchecked, so it escapes the constructor; prepareEncoders catches it and
            // reports error code 0.
            throw new RuntimeException("Unable to create video/avc encoder", e);
        }
        this.codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface has to be created after configure and before start, which is the order
        // MediaCodec requires.
        this.inputSurface = this.codec.createInputSurface();
        this.codec.start();
    }

    public Surface getInputSurface() {
        return this.inputSurface;
    }

    public void drain() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7790898)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7790898);
        } else {
            drainEncoder(false);
        }
    }

    public void stopEncoding() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 8146463)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 8146463);
        } else {
            drainEncoder(true);
        }
    }

    @Override
    public boolean isSurfaceInput() {
        return true;
    }
}
