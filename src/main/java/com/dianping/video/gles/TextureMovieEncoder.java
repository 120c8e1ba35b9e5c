/*
 * Records a texture stream to a file by passing work from the caller's thread to its own looper
 * thread as messages. startRecording2 starts that thread, waits on lock until run has made the
 * handler, posts the start message, then sets handlerReady, which gates onFrameAvailable and
 * setTextureId. On the encoder thread, start builds the muxer, encoders, EGL core, window surface
 * and filter group; each frame drains the encoders, draws the texture and swaps with its
 * timestamp; stop drains to end of stream, releases everything and quits the looper. Errors reach
 * OnErrorListener with code 0 for setup, 1 for a frame and 2 for stop or release, and set
 * hasError.
 */
package com.dianping.video.gles;

import android.annotation.TargetApi;
import android.opengl.EGLContext;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dianping.util.exception.ExceptionUtil;
import com.dianping.video.videofilter.gpuimage.GPUImageExtTexFilter;
import com.dianping.video.videofilter.gpuimage.GPUImageFilter;
import com.dianping.video.videofilter.gpuimage.GPUImageFilterGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.ref.WeakReference;
import java.nio.FloatBuffer;

@TargetApi(18)
public class TextureMovieEncoder implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Audio is recorded only while this is exactly 1.0 and audioEnabled is true; prepareEncoders,
     * handleFrameAvailable and handleStopRecording each test both values again.
     */
    public double speed;
    public EncoderConfig config;
    public EglCore eglCore;
    /**
     * Written by the encoder thread in run and read from other threads, hence volatile; it is
     * never cleared, so it still holds the previous run's handler after a stop.
     */
    public volatile EncoderHandler handler;
    public GPUImageFilterGroup filterGroup;
    /**
     * Guards the start handshake and the handlerReady checks in onFrameAvailable and setTextureId.
     */
    public volatile Object lock;
    public OnErrorListener errorListener;
    public AudioEncoderCore audioEncoder;
    public VideoEncoderCore videoEncoder;
    public WindowSurface windowSurface;
    public int textureId;
    /**
     * True from startRecording2 until stopRecording; a second start while it is true only logs and
     * returns.
     */
    public volatile boolean running;
    public boolean audioEnabled;
    /**
     * Reset to false by each start message; while true, frames and shared-context updates do
     * nothing.
     */
    public boolean hasError;

    /**
     * Set only after the start message is queued and cleared first thing in stopRecording, so
     * frame and texture messages are posted only between those points.
     */
    public volatile boolean handlerReady;

    /**
     * The filter group draws a frame only when both buffers have been supplied through setBuffers.
     */
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;

    public TextureMovieEncoder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13327184)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13327184);
            return;
        }
        this.lock = new Object();
        // With the default speed of 1.0, whether audio is recorded depends on audioEnabled alone.
        this.speed = 1.0d;
        this.audioEnabled = false;
        this.hasError = false;
    }

    public void setAudioDisabled(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12175972)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12175972);
        } else {
            // Stored inverted, so setAudioDisabled(false) is what turns audio on; it must come
            // before the start message, since prepareEncoders decides whether to build the audio
            // encoder.
            this.audioEnabled = !z;
        }
    }

    /**
     * Read on the encoder thread at start, on each frame and at stop, with no lock or volatile.
     */
    public void setSpeed(double d) {
        Object[] objArr = {Double.valueOf(d)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16625674)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16625674);
        } else {
            this.speed = d;
        }
    }

    /**
     * Blocks the calling thread until the new encoder thread has created its handler.
     */
    public void startRecording2(EncoderConfig encoderConfig) {
        Object[] objArr = {encoderConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13993081)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13993081);
            return;
        }
        Log.d("TextureMovieEncoder", "Encoder: startRecording()");
        Log.d("TextureMovieEncoder", " startRecording thread:" + Thread.currentThread() + " time:" + System.currentTimeMillis());
        synchronized (this.lock) {
            if (this.running) {
                Log.w("TextureMovieEncoder", "Encoder thread already running");
                return;
            }
            this.running = true;
            // Because handler keeps its old value after a stop, the wait compares against the
            // previous object instead of against null.
            EncoderHandler previousHandler = this.handler;
            Jarvis.newThread("TextureMovieEncoder", this).start();
            // wait until the encoder thread has created its handler
            while (this.handler == previousHandler) {
                try {
                    // wait releases lock so run can enter its synchronized block and notify; an
                    // interrupt is ignored and the loop checks the handler again.
                    this.lock.wait();
                } catch (InterruptedException unused) {
                }
            }
            // The start message is sent under the lock before handlerReady is set, so it is the
            // first message the new handler receives.
            Handler handler = this.handler;
            handler.sendMessage(handler.obtainMessage(0, encoderConfig));
            this.handlerReady = true;
        }
    }

    public void stopRecording() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 14980374)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 14980374);
            return;
        }
        Log.d("TextureMovieEncoder", " stopRecording thread:" + Thread.currentThread() + " time:" + System.currentTimeMillis());
        // Cleared without taking lock, so a frame call that already passed its handlerReady check
        // can still queue a message after these lines.
        this.running = false;
        this.handlerReady = false;
        // The handler is null only if recording was never started; otherwise message 1 drains,
        // releases and quits the encoder thread.
        if (this.handler == null) {
            Log.d("TextureMovieEncoder", " mHandler null");
        } else {
            this.handler.sendMessage(this.handler.obtainMessage(1));
        }
    }

    public void updateSharedContext(EGLContext eGLContext) {
        Object[] objArr = {eGLContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10464393)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10464393);
        } else {
            // Posted whether or not handlerReady is set; the handler must already exist.
            this.handler.sendMessage(this.handler.obtainMessage(6, eGLContext));
        }
    }

    public void onFrameAvailable(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3273166)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3273166);
            return;
        }
        synchronized (this.lock) {
            if (!this.handlerReady) {
                return;
            }
        }
        // A zero timestamp is dropped instead of being passed on as a presentation time.
        if (j == 0) {
            Log.w("TextureMovieEncoder", "HEY: got SurfaceTexture with timestamp of zero");
            return;
        }
        // the 64-bit timestamp is split into two int message arguments
        this.handler.sendMessage(this.handler.obtainMessage(3, (int) (j >> 32), (int) j));
    }

    public void setTextureId(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4218806)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4218806);
            return;
        }
        synchronized (this.lock) {
            if (!this.handlerReady) {
                return;
            }
        }
        // The id travels in arg1; the encoder thread stores it and the next frame draws from it.
        this.handler.sendMessage(this.handler.obtainMessage(4, i, 0, null));
    }

    @Override
    public void run() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 6756151)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 6756151);
            return;
        }
        // The looper must exist before EncoderHandler is built so the handler binds to this
        // thread; loop then runs until message 1 or 8 quits it.
        Looper.prepare();
        synchronized (this.lock) {
            this.handler = new EncoderHandler(this);
            // Wakes startRecording2, which posts the start message and then sets handlerReady.
            this.lock.notify();
            Log.d("TextureMovieEncoder", " run thread:" + Thread.currentThread() + " time:" + System.currentTimeMillis());
        }
        Looper.loop();
        Log.d("TextureMovieEncoder", "Encoder thread exiting");
    }

    /**
     * Static forwarders through which EncoderHandler's switch reaches the encoder's handle
     * methods.
     */
    public static void dispatchFlush(TextureMovieEncoder textureMovieEncoder) {
        textureMovieEncoder.flush();
    }

    public static void dispatchFrameAvailable(TextureMovieEncoder textureMovieEncoder, long j) {
        textureMovieEncoder.handleFrameAvailable(j);
    }

    public static void dispatchIdle(TextureMovieEncoder textureMovieEncoder) {
        textureMovieEncoder.idle();
    }

    public static void dispatchSetTextureId(TextureMovieEncoder textureMovieEncoder, int i) {
        textureMovieEncoder.handleSetTextureId(i);
    }

    public static void dispatchSharedContext(TextureMovieEncoder textureMovieEncoder, EGLContext eGLContext) {
        textureMovieEncoder.handleSharedContext(eGLContext);
    }

    public static void dispatchStartRecording(TextureMovieEncoder textureMovieEncoder, EncoderConfig encoderConfig) {
        textureMovieEncoder.handleStartRecording(encoderConfig);
    }

    public static void dispatchStopRecording(TextureMovieEncoder textureMovieEncoder) {
        textureMovieEncoder.handleStopRecording();
    }

    /**
     * Holds the encoder only weakly; if it has been collected, each message is logged and dropped.
     */
    private static class EncoderHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<TextureMovieEncoder> encoderRef;

        public EncoderHandler(TextureMovieEncoder textureMovieEncoder) {
            Object[] objArr = {textureMovieEncoder};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9220513)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9220513);
                return;
            }
            this.encoderRef = new WeakReference<>(textureMovieEncoder);
        }

        @Override
        public void handleMessage(Message message) {
            Object[] objArr = {message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13119114)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13119114);
                return;
            }
            int i = message.what;
            Object obj = message.obj;
            TextureMovieEncoder textureMovieEncoder = this.encoderRef.get();
            if (textureMovieEncoder == null) {
                Log.w("TextureMovieEncoder", "EncoderHandler.handleMessage: encoder is null");
                return;
            }
            // Message codes: 0 start, 1 stop and quit, 2 flush, 3 frame, 4 texture id, 6 shared
            // context, 7 idle, 8 quit only; any other code, 5 included, throws.
            switch (i) {
                case 0:
                    TextureMovieEncoder.dispatchStartRecording(textureMovieEncoder, (EncoderConfig) obj);
                    return;
                case 1:
                    // Quitting after the stop drops any messages still queued, so frames posted
                    // after the stop are never handled.
                    TextureMovieEncoder.dispatchStopRecording(textureMovieEncoder);
                    Looper myLooper = Looper.myLooper();
                    if (myLooper != null) {
                        myLooper.quit();
                        return;
                    }
                    return;
                case 2:
                    TextureMovieEncoder.dispatchFlush(textureMovieEncoder);
                    return;
                case 3:
                    // arg2 is sign-extended when widened, so the mask keeps its low 32 bits only:
                    // 3000000000 splits into arg1 0 and arg2 -1294967296, and masking turns the
                    // latter back into 3000000000.
                    TextureMovieEncoder.dispatchFrameAvailable(textureMovieEncoder, (((long) message.arg1) << 32) | (((long) message.arg2) & 4294967295L));
                    return;
                case 4:
                    TextureMovieEncoder.dispatchSetTextureId(textureMovieEncoder, message.arg1);
                    return;
                case 6:
                    TextureMovieEncoder.dispatchSharedContext(textureMovieEncoder, (EGLContext) message.obj);
                    return;
                case 7:
                    TextureMovieEncoder.dispatchIdle(textureMovieEncoder);
                    return;
                // Unlike message 1, this quits the looper without stopping or releasing the
                // encoders.
                case 8:
                    Looper myLooper2 = Looper.myLooper();
                    if (myLooper2 != null) {
                        myLooper2.quit();
                        return;
                    }
                    return;
                default:
                    throw new RuntimeException("Unhandled msg what=" + i);
            }
        }
    }

    /**
     * Message 2 reaches this empty body and so has no effect.
     */
    private void flush() {
    }

    private void handleSetTextureId(int i) {
        this.textureId = i;
    }

    private void handleStartRecording(EncoderConfig encoderConfig) {
        Object[] objArr = {encoderConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1151206)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1151206);
            return;
        }
        Log.d("TextureMovieEncoder", "handleStartRecording " + encoderConfig);
        this.config = encoderConfig;
        // Clearing the error flag lets a new recording run after an earlier one failed.
        this.hasError = false;
        prepareEncoders(encoderConfig);
    }

    public void setBuffers(FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        this.vertexBuffer = floatBuffer;
        this.texCoordBuffer = floatBuffer2;
    }

    /**
     * The video encoder is drained before the new frame is drawn and swapped, so output from
     * earlier frames reaches the muxer first; a failed video drain reports code 1 and skips this
     * frame.
     */
    private void handleFrameAvailable(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3855452)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3855452);
        } else if (!this.hasError) {
            try {
                this.videoEncoder.drain();
            } catch (Exception e) {
                OnErrorListener onErrorListener = this.errorListener;
                if (onErrorListener != null) {
                    onErrorListener.onError(1, ExceptionUtil.getErrorMessage(e));
                }
                this.hasError = true;
                return;
            }
            // Audio is drained only under the same condition under which prepareEncoders created
            // the audio encoder.
            if (this.speed == 1.0d && this.audioEnabled) {
                this.audioEncoder.drain();
            }
            GPUImageFilterGroup gPUImageFilterGroup = this.filterGroup;
            // If the filters or either buffer are missing, nothing is drawn, yet the surface below
            // is still swapped.
            if (!(gPUImageFilterGroup == null || this.vertexBuffer == null || this.texCoordBuffer == null)) {
                gPUImageFilterGroup.draw(this.textureId, this.vertexBuffer, this.texCoordBuffer);
            }
            WindowSurface windowSurface2 = this.windowSurface;
            if (windowSurface2 != null) {
                // The presentation time is set before the swap so the frame submitted to the
                // encoder's input surface carries this timestamp.
                windowSurface2.setPresentationTime(j);
                this.windowSurface.swapBuffers();
            }
        }
    }

    /**
     * Assumes a start has succeeded: windowSurface, eglCore and config are used without null
     * checks.
     */
    private void handleSharedContext(EGLContext eGLContext) {
        Object[] objArr = {eGLContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1096593)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1096593);
            return;
        }
        Log.d("TextureMovieEncoder", "handleUpdatedSharedContext " + eGLContext);
        if (!this.hasError) {
            // The surface is detached and the old core released before the new core is created,
            // then the same window is reattached to it and made current.
            this.windowSurface.releaseEglSurface();
            this.eglCore.release();
            this.eglCore = new EglCore(eGLContext, 1);
            this.windowSurface.attachCore(this.eglCore);
            this.windowSurface.makeCurrent();
            try {
                // The filter group is rebuilt on the new context at the configured size; a failure
                // here is only printed.
                setFilter(this.config.width, this.config.height, (GPUImageFilter) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handleStopRecording() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 4585043)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 4585043);
            return;
        }
        Log.d("TextureMovieEncoder", "handleStopRecording");
        VideoEncoderCore videoEncoderCore = this.videoEncoder;
        if (videoEncoderCore != null) {
            try {
                // stopEncoding drains until the end-of-stream buffer; if it throws, code 2 is
                // reported but the encoders are still released below.
                videoEncoderCore.stopEncoding();
            } catch (Exception e) {
                OnErrorListener onErrorListener = this.errorListener;
                if (onErrorListener != null) {
                    onErrorListener.onError(2, ExceptionUtil.getErrorMessage(e));
                }
                this.hasError = true;
            }
        }
        if (this.speed == 1.0d && this.audioEnabled) {
            AudioEncoderCore audioEncoderCore = this.audioEncoder;
            if (audioEncoderCore != null) {
                audioEncoderCore.stop();
            }
        }
        releaseEncoders();
    }

    private void prepareEncoders(EncoderConfig encoderConfig) {
        Object[] objArr = {encoderConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14813703)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14813703);
            return;
        }
        // One muxer is shared by the video and audio encoders; the location is narrowed to float
        // before it is set.
        AndroidMuxer androidMuxer = new AndroidMuxer(encoderConfig.outputFile.getPath(), encoderConfig.muxerFormat);
        androidMuxer.setLocation((float) encoderConfig.latitude, (float) encoderConfig.longitude);
        String str = "";
        boolean failed = false;
        // Cleared so an audio encoder from an earlier recording is not reused when this one has no
        // audio.
        this.audioEncoder = null;
        try {
            this.videoEncoder = new VideoEncoderCore(androidMuxer, encoderConfig.width, encoderConfig.height, encoderConfig.bitRate);
            if (this.speed == 1.0d && this.audioEnabled) {
                this.audioEncoder = new AudioEncoderCore(androidMuxer);
                // The muxer is told to expect two tracks only when an audio encoder was added.
                androidMuxer.setTrackCount(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            str = ExceptionUtil.getErrorMessage(e);
            failed = true;
        }
        // failed also covers the case where the video encoder was built but building the audio
        // encoder threw.
        if (this.videoEncoder == null || failed) {
            OnErrorListener onErrorListener = this.errorListener;
            if (onErrorListener != null) {
                onErrorListener.onError(0, str);
            }
            this.hasError = true;
            return;
        }
        try {
            this.eglCore = new EglCore(encoderConfig.sharedContext, 1);
            // The window wraps the video encoder's input surface, so each swap submits a frame to
            // the codec; it is made current so the filter setup below runs on this context.
            WindowSurface windowSurface2 = new WindowSurface(this.eglCore, this.videoEncoder.getInputSurface(), true);
            this.windowSurface = windowSurface2;
            windowSurface2.makeCurrent();
        } catch (Exception e2) {
            OnErrorListener onErrorListener2 = this.errorListener;
            if (onErrorListener2 != null) {
                onErrorListener2.onError(0, ExceptionUtil.getErrorMessage(e2));
            }
            this.hasError = true;
            return;
        }
        try {
            // A filter setup failure is only printed and does not set hasError, so recording
            // continues.
            setFilter(encoderConfig.width, encoderConfig.height, (GPUImageFilter) null);
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Replaces any existing group with a new one holding an external-texture filter followed by
     * the given filter, which every shown call passes as null; it needs the encoder's EGL context
     * to be current.
     */
    public void setFilter(int i, int i2, GPUImageFilter gPUImageFilter) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), gPUImageFilter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10639889)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10639889);
            return;
        }
        GPUImageFilterGroup gPUImageFilterGroup = this.filterGroup;
        if (gPUImageFilterGroup != null) {
            gPUImageFilterGroup.destroy();
            this.filterGroup = null;
        }
        this.filterGroup = new GPUImageFilterGroup();
        this.filterGroup.addFilter(new GPUImageExtTexFilter());
        this.filterGroup.addFilter(gPUImageFilter);
        this.filterGroup.init();
        this.filterGroup.onOutputSizeChanged(i, i2);
    }

    private void idle() {
    }

    private void releaseEncoders() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 11709227)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 11709227);
            return;
        }
        // Releasing the video encoder stops its codec and releases the shared muxer. The filters,
        // the window and the EGL core follow.
        VideoEncoderCore videoEncoderCore = this.videoEncoder;
        if (videoEncoderCore != null) {
            try {
                videoEncoderCore.release();
            } catch (Exception e) {
                OnErrorListener onErrorListener = this.errorListener;
                if (onErrorListener != null) {
                    onErrorListener.onError(2, ExceptionUtil.getErrorMessage(e));
                }
                this.hasError = true;
            }
            // Cleared even when release threw, so a later stop or start does not touch the
            // released encoder.
            this.videoEncoder = null;
        }
        GPUImageFilterGroup gPUImageFilterGroup = this.filterGroup;
        if (gPUImageFilterGroup != null) {
            gPUImageFilterGroup.destroy();
            this.filterGroup = null;
        }
        WindowSurface windowSurface2 = this.windowSurface;
        if (windowSurface2 != null) {
            windowSurface2.releaseWindow();
            this.windowSurface = null;
        }
        EglCore eglCore2 = this.eglCore;
        if (eglCore2 != null) {
            eglCore2.release();
            this.eglCore = null;
        }
    }

    public void setErrorListener(OnErrorListener onErrorListener) {
        this.errorListener = onErrorListener;
    }

    /**
     * The first argument is 0 for setup failures, 1 for a failed frame drain and 2 for a failure
     * while stopping or releasing; the second is the exception's message.
     */
    public interface OnErrorListener {
        void onError(int i, String str);
    }
}
