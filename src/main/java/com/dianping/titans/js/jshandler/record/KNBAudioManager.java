/*
 * Records 16 kHz mono 16-bit audio into a file as raw samples, one session at a time, for a caller
 * that listens through callbacks. startRecord claims the session under the instance lock and
 * passes a runnable to postTask. That runnable builds the AudioRecord, calls onStart, and reads
 * samples until recording is cleared. It then releases the recorder and calls onCompleted, or
 * calls onFail with a code if an exception occurs. stopRecord only clears recording, so the loop
 * delivers the final result, and the caller and the runnable share audioRecord, starting,
 * recording and interruptCode.
 */
package com.dianping.titans.js.jshandler.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dianping.titans.utils.TitansReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBRuntime;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Process-wide recorder reached through getInstance. audioRecord is non-null from the moment the
 * worker builds it until it is released after the read loop or on failure, and startRecord (with
 * starting) and stopRecord use that to judge whether a session exists.
 */
public class KNBAudioManager {

    /**
     * Checked by each PatchProxy.isSupport guard below; when that guard is true, the method hands
     * its arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read through getMaxRecordDuration on every loop pass, so a change takes effect in a running
     * session; 60000 ms caps the reported time at 60 seconds.
     */
    public static int maxRecordDuration = 60000;// ms
    /**
     * Lower bound on the recorder buffer: the runnable uses the larger of this and the platform
     * minimum.
     */
    public static int bufferSize = 2048;
    public File outputFile;
    /**
     * Milliseconds since the read loop began, updated after each non-empty read; only the
     * constructor sets it to 0.
     */
    public int elapsedTime;// ms
    public AudioRecord audioRecord;

    /**
     * Condition of the capture loop; the runnable sets it after onStart, and stopRecord or the
     * duration cap clears it.
     */
    public boolean recording = false;

    /**
     * Covers the gap between startRecord and the AudioRecord being assigned, while audioRecord is
     * still null, so a second start in that window is refused.
     */
    private boolean starting = false;

    /**
     * Passed to onCompleted: 2 is set at capture start and stays when the duration cap ends the
     * session, and stopRecord sets 0.
     */
    public int interruptCode;

    public static int getBufferSize() {
        return bufferSize;
    }

    public static int getMaxRecordDuration() {
        return maxRecordDuration;
    }

    private KNBAudioManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe31ca6b1657d0a023b05c787200c075", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe31ca6b1657d0a023b05c787200c075");
            return;
        }
        elapsedTime = 0;
        recording = false;
    }

    /**
     * The instance is created when Holder is first initialized, which the JVM does once, on the
     * first getInstance call.
     */
    static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final static KNBAudioManager instance = new KNBAudioManager();
    }

    /**
     * onStart also serves as the success reply of stopRecord; onCompleted receives the elapsed
     * time in whole seconds.
     */
    interface IRecordCallback {
        void onStart();

        void onCompleted(File outputFile, int interruptCode, int elapsedTime);

        void onFail(String errMsg, int actionCode);
    }

    public static KNBAudioManager getInstance() {
        return Holder.instance;
    }

    /**
     * Rejects with 3251 while a recorder exists or a start is pending. Otherwise it stores the target file and posts the
     * blocking capture loop through postTask.
     */
    public void startRecord(@NonNull final IRecordCallback callback, @NonNull File outputFile) {
        if (PatchProxy.isSupport(new Object[]{callback, outputFile}, this, changeQuickRedirect, false, "933c47abbff6f33b12933e3063701dc2", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{callback, outputFile}, this, changeQuickRedirect, false, "933c47abbff6f33b12933e3063701dc2");
            return;
        }
        synchronized (KNBAudioManager.this) {
            // Both checks are needed: audioRecord covers a live session, and starting covers one
            // that is posted but not yet built.
            if (audioRecord != null || starting) {
                callback.onFail("already recording", 3251);
            } else {
                // The runnable reads outputFile from the instance, so it is set before postTask.
                this.outputFile = outputFile;
                starting = true;
                postTask(createRecordRunnable(callback));
            }
        }
    }

    private Runnable createRecordRunnable(@NonNull final IRecordCallback callback) {
        if (PatchProxy.isSupport(new Object[] {callback}, this, changeQuickRedirect, false, "6a53631fa3da017d6ab870668f1ea2a7", 4611686018427387904L)) {
            return (Runnable)PatchProxy.accessDispatch(new Object[] {callback}, this, changeQuickRedirect, false, "6a53631fa3da017d6ab870668f1ea2a7");
        } else {
            return new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62493cf5f0e0c11aa170308323606d6f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62493cf5f0e0c11aa170308323606d6f");
                        return;
                    }
                    try {
                        final int frequency = 16000;
                        final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
                        final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
                        // With a platform minimum of 1280 bytes this gives max(1280, 2048) = 2048,
                        // and a larger minimum wins; a negative error result from getMinBufferSize
                        // also falls back to bufferSize.
                        int recBufSize = Math.max(AudioRecord.getMinBufferSize(frequency,
                                channelConfiguration, audioEncoding), getBufferSize());
                        // API 23 and later use the builder; older levels use the constructor with
                        // the same source, rate, mask, encoding and size.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            audioRecord =
                                    new AudioRecord.Builder()
                                            .setAudioSource(MediaRecorder.AudioSource.DEFAULT)
                                            .setAudioFormat(new AudioFormat.Builder()
                                                    .setEncoding(audioEncoding)
                                                    .setSampleRate(frequency)
                                                    .setChannelMask(channelConfiguration)
                                                    .build())
                                            .setBufferSizeInBytes(recBufSize)
                                            .build();
                        } else {
                            audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
                                    frequency, channelConfiguration, audioEncoding, recBufSize);

                        }
                        // The recorder now exists, so audioRecord alone blocks new starts;
                        // starting is cleared under the same lock that startRecord checks.
                        synchronized (KNBAudioManager.this) {
                            starting = false;
                        }

                        // Missing parent directories and the file are created; the
                        // FileOutputStream below then truncates any existing content.
                        if (!outputFile.getParentFile().exists()) {
                            outputFile.getParentFile().mkdirs();
                        }

                        if (!outputFile.exists()) {
                            outputFile.createNewFile();
                        }

                        // Preset to the cap-reached value; stopRecord overwrites it with 0 before
                        // clearing recording.
                        interruptCode = 2;
                        // Throws IllegalStateException if the recorder failed to initialize, which
                        // leads to the 3252 branch.
                        audioRecord.startRecording();

                        log("startRecord begin,interruptCode:", interruptCode);
                        callback.onStart();

                        // Set only after onStart, so a stopRecord that arrives earlier gets 3257
                        // instead of ending the session.
                        recording = true;

                        try (OutputStream os = new FileOutputStream(outputFile);
                                BufferedOutputStream bos = new BufferedOutputStream(os);
                                DataOutputStream dos = new DataOutputStream(bos)) {

                            short[] buffer = new short[recBufSize];
                            int audioRead = 0;
                            long startTS = System.currentTimeMillis();

                            while (recording) {
                                log("startRecord while time:%d",
                                        System.currentTimeMillis() - startTS);

                                // A zero or negative result writes nothing, and the loop reads
                                // again while recording is still set.
                                audioRead = audioRecord.read(buffer, 0, recBufSize);
                                if (audioRead > 0) {
                                    for (int i = 0; i < audioRead; i++) {
                                        // writeShort stores the high byte first, so the file is
                                        // headerless big-endian PCM: 16000 samples at 2 bytes each
                                        // is 32000 bytes per second, about 1.92 MB at the 60 s
                                        // cap.
                                        dos.writeShort(buffer[i]);
                                    }
                                    elapsedTime = (int) (System.currentTimeMillis() - startTS);// ms
                                    // reach max duration, stop recording
                                    if (elapsedTime >= getMaxRecordDuration()) {
                                        // Closing here flushes the buffered samples before the
                                        // flag ends the loop; the try-with-resources closes the
                                        // streams again on exit.
                                        dos.close();
                                        bos.close();
                                        os.close();
                                        recording = false;
                                    }
                                }
                            }

                            log("startRecord will stop", null);
                            // After the loop the runnable itself stops and releases the recorder,
                            // and clearing audioRecord lets startRecord accept a new session.
                            audioRecord.stop();
                            audioRecord.release();
                            audioRecord = null;
                            // Seconds, clamped to the cap and truncated: 61234 ms gives 60000 /
                            // 1000 = 60, and 5999 ms gives 5.
                            callback.onCompleted(outputFile, interruptCode,
                                    Math.min(elapsedTime, getMaxRecordDuration()) / 1000);
                            log("startRecord onCompleted", null);

                        }
                    } catch (IllegalStateException exp) {
                        // On failure the runnable releases any built recorder, clears starting and
                        // deletes the partial file, so the next startRecord is accepted.
                        releaseFailedRecord();
                        outputFile.delete();
                        callback.onFail(exp.getMessage(), 3252);
                        log("startRecord wrong state，errMsg=" + exp.getLocalizedMessage(), null);
                    } catch (Exception e) {
                        releaseFailedRecord();
                        outputFile.delete();
                        callback.onFail(e.getMessage(), 3250);
                        log("startRecord errMsg=" + e.getLocalizedMessage(), null);

                    }
                }
            };
        }

    }

    /**
     * Synchronized on the instance, like the block in startRecord, so resetting starting and
     * audioRecord cannot interleave with its check.
     */
    private synchronized void releaseFailedRecord() {
        starting = false;
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * With args null the text is passed on unformatted; otherwise it is a String.format pattern
     * with a single argument.
     */
    public static void log(String format, Object args) {
        if (PatchProxy.isSupport(new Object[]{format, args}, null, changeQuickRedirect, true, "6f49e8c52ce255285afba962c752774a", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{format, args}, null, changeQuickRedirect, true, "6f49e8c52ce255285afba962c752774a");
            return;
        }
        if (args == null) {
            TitansReporter.b("KNBAudioManager", format);
        } else {
            TitansReporter.b("KNBAudioManager", String.format(format, args));
        }
    }

    /**
     * Does not stop the recorder itself: it clears recording, and the loop exits after its current
     * read, then releases the recorder and calls onCompleted on the start callback.
     */
    public void stopRecord(IRecordCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "74eeb61fd6b7366a46fead05b661d61c", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "74eeb61fd6b7366a46fead05b661d61c");
            return;
        }
        synchronized (KNBAudioManager.this) {
            if (audioRecord != null) {
                try {
                    log("stopRecord begin", null);
                    // 3257 means a recorder exists but capture has not begun or has already ended,
                    // 3258 means none exists, and 3259 means something inside threw; a null
                    // callback gets no reply.
                    if (recording) {
                        // 0 marks a user stop in the later onCompleted.
                        interruptCode = 0;
                        recording = false;
                        log("stopRecord", null);
                        if (callback != null) {
                            // onStart acknowledges the stop request here.
                            callback.onStart();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFail("wrong state ", 3257);
                        }
                    }
                } catch (Exception exp) {
                    if (callback != null) {
                        callback.onFail(exp.getLocalizedMessage(), 3259);
                    }
                }
            } else if (callback != null) {
                callback.onFail("no init", 3258);
            }
        }
    }

    private void postTask(final Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "00d5acd0bee945951258d1f29e8b3e51", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "00d5acd0bee945951258d1f29e8b3e51");
            return;
        }
        // The runnable's results reach the caller only through the IRecordCallback it captured,
        // not through this method.
        KNBRuntime.a().b(runnable);

    }

}
